/*
 * Starts the app from its launcher entry and checks the main screen: its texts and asset fonts,
 * the seconds hand's size and one-second turn, the end of its countdown thread on destroy, and the
 * pages opened by the two buttons and the feedback dialog. Each test goes through start, which
 * AdvertisementTest and UtilsTest also reach through launch.
 */
package com.valvonia.fra04;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The main screen as the launcher entry starts it, the seconds hand and the two buttons. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Casts to MainActivity, so it throws if the launcher entry names another class.
	 */
	static MainActivity launch() throws Exception {
		return (MainActivity) start().get();
	}

	/**
	 * Resolves the activity class from the launcher intent instead of naming it. Returns the
	 * controller after setup so that a test can later destroy the activity.
	 */
	private static ActivityController<? extends Activity> start() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.valvonia.fra04");
		Class<? extends Activity> start = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(start, intent).setup();
	}

	@Test
	public void launcherEntryShowsMainScreenWithAssetFonts() throws Exception {
		MainActivity activity = launch();
		// Each row pairs the expected text with its font file under fonts/, matched by index to
		// ids.
		String[][] texts = {
				{ "KESTRELWORKS - ANDROID WATCHFACES", "times.ttf" },
				{ "PRIME GREYISH BLACK", "Univers LT 57 Condensed.ttf" },
				{ "The FR-A04 is the Watch for Pioneers", "Raleway-Light.ttf" },
				{ "of the Deep Day & Date Display at 6 o'clock &", "Raleway-Light.ttf" },
				{ "Battery Indication at 12 o'clock", "Raleway-Light.ttf" } };
		int[] ids = { R.id.titleText, R.id.captionText, R.id.detailText, R.id.detail1Text, R.id.detail2Text };
		for (int i = 0; i < ids.length; i++) {
			TextView text = activity.findViewById(ids[i]);
			assertEquals(texts[i][0], text.getText().toString());
			Typeface typeface = text.getTypeface();
			assertNotEquals(Typeface.DEFAULT, typeface);
			// Robolectric's shadow records the asset path a typeface was made from as its family
			// name.
			assertEquals("fonts/" + texts[i][1], shadowOf(typeface).getFontDescription().getFamilyName());
		}
	}

	@Test
	public void startedThreadTurnsSecondsHandSixDegreesUntilDestroyed() throws Exception {
		ActivityController<? extends Activity> controller = start();
		MainActivity activity = (MainActivity) controller.get();
		ImageView hand = activity.findViewById(R.id.imgsecond);
		// The hand's animation is posted from a background thread. This polls for up to about two
		// seconds, running the main looper after each 20 ms sleep.
		for (int i = 0; i < 100 && hand.getAnimation() == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(Utils.getScreenWidth(27), hand.getLayoutParams().width);
		assertEquals(Utils.getScreenHeight(295), hand.getLayoutParams().height);
		Animation turn = hand.getAnimation();
		// Initialising with sizes and a start time of zero lets getTransformation be sampled at
		// the absolute times 0 and 1000.
		turn.initialize(10, 10, 10, 10);
		turn.setStartTime(0);
		// Adding 360 before the modulo keeps the step positive across the wrap: from 354 degrees
		// to 0 gives (0 - 354 + 360) % 360 = 6.
		assertEquals(6f, (angle(turn, 1000) - angle(turn, 0) + 360) % 360, 0.01f);
		// The end angle lands on a multiple of 6, one of the sixty second marks.
		assertEquals(0, Math.round(angle(turn, 1000)) % 6);

		controller.destroy();
		activity.countDownThread.join(2000);
		assertFalse(activity.countDownThread.isAlive());
	}

	/**
	 * In a rotation matrix m[0] holds the cosine and m[3] the sine, so atan2 gives the angle in
	 * degrees between -180 and 180.
	 */
	private static float angle(Animation turn, long time) {
		Transformation t = new Transformation();
		turn.getTransformation(time, t);
		float[] m = new float[9];
		t.getMatrix().getValues(m);
		return (float) Math.toDegrees(Math.atan2(m[3], m[0]));
	}

	@Test
	public void moreDesignsOpensTheDesignsPage() throws Exception {
		MainActivity activity = launch();
		activity.findViewById(R.id.moreDesign).performClick();
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("https://play.google.com/store/apps/developer?id=Kestrelworks+Designs", page.getDataString());
	}

	@Test
	public void feedbackDialogOpensPagesOnRelease() throws Exception {
		MainActivity activity = launch();
		activity.findViewById(R.id.feedBack).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(dialog.getWindow().hasFeature(Window.FEATURE_NO_TITLE));

		View sendLove = dialog.findViewById(R.id.send_love_button);
		// Pressing alone opens nothing; the page starts only when the touch is released.
		touch(sendLove, MotionEvent.ACTION_DOWN);
		assertNull(shadowOf(activity).getNextStartedActivity());
		touch(sendLove, MotionEvent.ACTION_UP);
		assertEquals("https://play.google.com/store/apps/details?id=com.valvonia.fra04",
				shadowOf(activity).getNextStartedActivity().getDataString());

		touch(dialog.findViewById(R.id.report_bug_button), MotionEvent.ACTION_UP);
		Intent report = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, report.getAction());
		assertEquals("http://forms.example/feedback", report.getDataString());
	}

	private static void touch(View view, int action) {
		// Builds a single-pointer event at (1, 1) with zero times and dispatches it straight to
		// the view, without going through performClick.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
	}
}
