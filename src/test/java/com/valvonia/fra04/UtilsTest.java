/*
 * Checks that Utils.getTime keeps the afternoon hour in both the twelve-hour and the
 * twenty-four-hour form. Also checks that setDrawableState shows its second drawable only while
 * pressed.
 */
package com.valvonia.fra04;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.StateListDrawable;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Utils helpers. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	@Test
	public void timeKeepsAfternoonAndSecondsAndPressedStateWins() throws Exception {
		TimeZone saved = TimeZone.getDefault();
		// a zone in which it is now about half past three in the afternoon
		ZonedDateTime utc = ZonedDateTime.now(ZoneOffset.UTC);
		// Minutes to add to UTC to reach 15:30, kept in 0 to 1439 by floorMod: at 10:00 UTC, 930 -
		// 600 = 330 gives GMT+05:30.
		int offset = Math.floorMod(15 * 60 + 30 - utc.getHour() * 60 - utc.getMinute(), 24 * 60);
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT+%02d:%02d", offset / 60, offset % 60)));
		String twelveHour = Utils.getTime("hh", ":mm", ":ss", " a");
		String day = Utils.getTime("HH", ":mm", ":ss", "");
		// The zone is restored before asserting, so a failure cannot leave the altered zone behind
		// for other tests.
		TimeZone.setDefault(saved);
		// Minutes 30 to 39 and any seconds allow for the clock moving on between the calls.
		assertTrue(twelveHour, twelveHour.matches("03:3\\d:\\d\\d PM"));
		assertTrue(day, day.matches("15:3\\d:\\d\\d"));

		MainActivityTest.launch();
		StateListDrawable states = Utils.setDrawableState(R.drawable.moredesigns, R.drawable.feedback);
		states.setState(new int[] { android.R.attr.state_pressed });
		assertEquals(R.drawable.feedback, shadowOf(states.getCurrent()).getCreatedFromResId());
		states.setState(new int[0]);
		assertEquals(R.drawable.moredesigns, shadowOf(states.getCurrent()).getCreatedFromResId());
	}
}
