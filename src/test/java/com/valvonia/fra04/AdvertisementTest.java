/*
 * Checks the promotion the main screen starts on first launch and the screen that promotion opens,
 * with choreographer frames paused. A helper moves the main looper just past five seconds and
 * collects the started intent. The tests then build the advertisement activity from that intent
 * and check its image, the button sizes scaled from the 800x1280 design, the vignette resizing and
 * where each button leads.
 */
package com.valvonia.fra04;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

/** The first-launch promotion and its screen. */
@RunWith(RobolectricTestRunner.class)
public class AdvertisementTest {

	@Before
	public void keepAnimationsOffTheClock() {
		// Unpaused, Robolectric moves its clock on through the seconds hand's animation frames.
		ShadowChoreographer.setPaused(true);
	}

	/**
	 * Returns the intent started once five seconds have passed, or null if none was. The check at
	 * 4999 ms makes an early start fail the test instead of passing it.
	 */
	private static Intent promotionAfterFiveSeconds(MainActivity main) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4999));
		assertNull(shadowOf(main).getNextStartedActivity());
		// the timer's messages wait behind the layout pass until the next frame
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void onlyFirstLaunchStartsPromotionAfterFiveSeconds() throws Exception {
		MainActivity first = MainActivityTest.launch();
		Intent promotion = promotionAfterFiveSeconds(first);
		assertEquals(AdvertisementActivity.class.getName(), promotion.getComponent().getClassName());
		// The flag is read with a default of true, so false shows that the first launch stored it.
		assertFalse(first.getSharedPreferences("ADVERTISEMENT", Context.MODE_PRIVATE).getBoolean("ADVERTISEMENT", true));

		// Preferences persist within one test, so the second launch sees the stored flag and
		// starts nothing.
		MainActivity second = MainActivityTest.launch();
		assertNull(promotionAfterFiveSeconds(second));
	}

	@Test
	public void promotionShowsImageSizesButtonsAndCloses() throws Exception {
		Intent promotion = promotionAfterFiveSeconds(MainActivityTest.launch());
		AdvertisementActivity ad = Robolectric.buildActivity(AdvertisementActivity.class, promotion).setup().get();
		ImageView image = ad.findViewById(R.id.add_image);
		assertEquals(R.drawable.ad_background,
				shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getCreatedFromResId());

		DisplayMetrics display = new DisplayMetrics();
		ad.getWindowManager().getDefaultDisplay().getMetrics(display);
		int w = display.widthPixels, h = display.heightPixels;
		// If the display matched the design, every expected value below would equal its raw design
		// number and the scaling would go untested.
		assertTrue(w != 800 && h != 1280);
		ViewGroup.MarginLayoutParams close = (ViewGroup.MarginLayoutParams) ad.findViewById(R.id.close).getLayoutParams();
		// Widths and right margins scale by w / 800, and heights and vertical margins by h / 1280.
		// Each is multiplied first and then truncated, as the resolver does: a 480-pixel width
		// gives 72 * 480 / 800 = 43.
		assertEquals(72 * w / 800, close.width);
		assertEquals(72 * h / 1280, close.height);
		assertEquals(250 * w / 800, close.rightMargin);
		assertEquals(290 * h / 1280, close.topMargin);
		ViewGroup.MarginLayoutParams download = (ViewGroup.MarginLayoutParams) ad.findViewById(R.id.download).getLayoutParams();
		assertEquals(500 * w / 800, download.width);
		assertEquals(100 * h / 1280, download.height);
		assertEquals(400 * h / 1280, download.bottomMargin);

		// when the first fit already brings the other side within the screen, the second keeps it
		Bitmap portrait = ad.getResizedVignetteBitmap(Bitmap.createBitmap(1000, 2000, Bitmap.Config.ARGB_8888), 900, 1280);
		// The height ratio 1280 / 2000 = 0.64 gives a width of 1000 * 0.64 = 640, which is already
		// within 900. The landscape case mirrors it.
		assertEquals(640, portrait.getWidth());
		assertEquals(1280, portrait.getHeight());
		Bitmap landscape = ad.getResizedVignetteBitmap(Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888), 1280, 900);
		assertEquals(1280, landscape.getWidth());
		assertEquals(640, landscape.getHeight());

		ad.findViewById(R.id.close).performClick();
		assertTrue(ad.isFinishing());
		assertNull(shadowOf(ad).getNextStartedActivity());

		// A fresh instance is needed because the first one is finishing.
		AdvertisementActivity again = Robolectric.buildActivity(AdvertisementActivity.class, promotion).setup().get();
		again.findViewById(R.id.download).performClick();
		assertTrue(again.isFinishing());
		assertEquals("https://play.google.com/store/apps/details?id=com.sportswear.liveupdates&hl=en",
				shadowOf(again).getNextStartedActivity().getDataString());
	}
}
