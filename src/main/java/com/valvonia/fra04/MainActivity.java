/*
 * Builds a watch-face showcase screen whose views are sized by Utils from an 800x1280 portrait
 * reference layout. A background thread calls doRotate once a second, which posts work to the UI
 * thread to turn the seconds-hand image one 6° step. Two buttons open a store page and a feedback
 * dialog, both going through openPage. On first launch, a stored preference flag makes a
 * five-second timer open AdvertisementActivity and then clears the flag. onDestroy interrupts the
 * thread to stop the ticking.
 */
package com.valvonia.fra04;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;
import android.widget.AnalogClock;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvonia.pixelsresolver.PixelResolverHander;

import java.util.Date;

public class MainActivity extends Activity {

	private ImageView moreDesignButton, feedBackButton, sec, clockButton;

	private Button moreDesign, feedBack;

	private TextView titleText, captionText, detailText, detail1Text, detail2Text, MoreDesignText, feedText;

	private RelativeLayout mainLayout;

	/**
	 * Opened by the dialog's report-bug button, while moreApps is opened by the More Designs
	 * button.
	 */
	private String feedbackLink = "http://forms.example/feedback";

	private String moreApps = "https://play.google.com/store/apps/developer?id=Kestrelworks+Designs";

	Display display;

	/**
	 * These hold the "ADVERTISEMENT" flag that decides whether the timed advertisement still has
	 * to run.
	 */
	SharedPreferences preferences;
	SharedPreferences.Editor editor;

	WebView webView;

	Thread countDownThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Must run before the advertisement opens, since AdvertisementActivity reads the resolver
		// through getPixelResolverInstance.
		PixelResolverHander.initPixelResolverInstance(this); 

		initializeAdvertisement();

		// doRotate posts its work to the UI thread, which is busy in onCreate, so the first tick
		// runs only after Utils below has been set up.
		countDownThread = new Thread(new CountDownRunner());
		countDownThread.start();

		// Locked to portrait so the 800x1280 reference proportions stay valid.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.display = getWindowManager().getDefaultDisplay();
		// Built only for its side effect of filling the static fields of Utils; every
		// Utils.getScreenWidth, getScreenHeight and getFont call below depends on it having run
		// first.
		new Utils(this, getWindowManager().getDefaultDisplay());

		mainLayout = (RelativeLayout) findViewById(R.id.rv);

		AnalogClock analog = (AnalogClock) findViewById(R.id.analogClock1);
		// Reference sizes are scaled to the display. On a 1080 px wide screen, 519 becomes
		// 1080*519/800 = 700.65, which the integer division truncates to 700.
		RelativeLayout.LayoutParams analogParams = new RelativeLayout.LayoutParams(Utils.getScreenWidth(519), Utils.getScreenHeight(519));
		analogParams.setMargins(0, Utils.getScreenHeight(310), 0, 0);
		analogParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		analog.setLayoutParams(analogParams);

		titleText = (TextView) findViewById(R.id.titleText);
		titleText.setText("KESTRELWORKS - ANDROID WATCHFACES");
		titleText.setTextColor(Utils.getColor("#000000"));
		titleText.setGravity(Gravity.CENTER);
		// getScreenWidth(800) and getScreenHeight(1280) come out as the real display width and
		// height, so the size rule in textview_text_size_dp sees actual pixels.
		textview_text_size_dp(titleText, Utils.getScreenWidth(800), Utils.getScreenHeight(1280), 25f);
		titleText.setTypeface(Utils.getFont("times.ttf"));
		RelativeLayout.LayoutParams titleTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Utils.getScreenHeight(50));
		titleTextParams.setMargins(0, Utils.getScreenHeight(125), 0, 0);
		titleText.setLayoutParams(titleTextParams);

		captionText = (TextView) findViewById(R.id.captionText);
		captionText.setText("PRIME GREYISH BLACK");
		captionText.setGravity(Gravity.CENTER);
		captionText.setTextColor(Utils.getColor("#000000"));
		textview_text_size_dp(captionText, Utils.getScreenWidth(800), Utils.getScreenHeight(1280), 60f);
		captionText.setTypeface(Utils.getFont("Univers LT 57 Condensed.ttf"));
		RelativeLayout.LayoutParams captionTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		captionTextParams.setMargins(0, Utils.getScreenHeight(165), 0, 0);
		captionText.setLayoutParams(captionTextParams);

		detailText = (TextView) findViewById(R.id.detailText);
		detailText.setText("The FR-A04 is the Watch for Pioneers");
		detailText.setGravity(Gravity.CENTER);
		detailText.setTextColor(Utils.getColor("#000000"));
		textview_text_size_dp(detailText, Utils.getScreenWidth(800), Utils.getScreenHeight(1280), 30f);
		detailText.setTypeface(Utils.getFont("Raleway-Light.ttf"));
		RelativeLayout.LayoutParams detailTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Utils.getScreenHeight(90));
		detailTextParams.setMargins(0, Utils.getScreenHeight(875), 0, 0);
		detailText.setLayoutParams(detailTextParams);

		detail1Text = (TextView) findViewById(R.id.detail1Text);
		detail1Text.setText("of the Deep Day & Date Display at 6 o'clock &");
		detail1Text.setGravity(Gravity.CENTER);
		detail1Text.setTextColor(Utils.getColor("#000000"));
		textview_text_size_dp(detail1Text, Utils.getScreenWidth(800), Utils.getScreenHeight(1280), 30f);
		detail1Text.setTypeface(Utils.getFont("Raleway-Light.ttf"));
		RelativeLayout.LayoutParams detail1TextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Utils.getScreenHeight(90));
		detail1TextParams.setMargins(0, Utils.getScreenHeight(915), 0, 0);
		detail1Text.setLayoutParams(detail1TextParams);

		detail2Text = (TextView) findViewById(R.id.detail2Text);
		detail2Text.setText("Battery Indication at 12 o'clock");
		detail2Text.setGravity(Gravity.CENTER);
		detail2Text.setTextColor(Utils.getColor("#000000"));
		textview_text_size_dp(detail2Text, Utils.getScreenWidth(800), Utils.getScreenHeight(1280), 30f);
		detail2Text.setTypeface(Utils.getFont("Raleway-Light.ttf"));
		RelativeLayout.LayoutParams detail2TextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Utils.getScreenHeight(90));
		detail2TextParams.setMargins(0, Utils.getScreenHeight(955), 0, 0);
		detail2Text.setLayoutParams(detail2TextParams);

		// ---------------------------------------------------------------------------

		moreDesign = (Button) findViewById(R.id.moreDesign);
		moreDesign.setBackgroundResource(R.drawable.moredesigns);
		// Each button image is 66 reference px tall at y 1077. Its label and icon are placed over
		// it by margins, not by layout rules, so moving one means moving all three.
		RelativeLayout.LayoutParams moreDesignParams = new RelativeLayout.LayoutParams(Utils.getScreenWidth(245), Utils.getScreenHeight(66));
		moreDesignParams.setMargins(Utils.getScreenWidth(171), Utils.getScreenHeight(1077), 0, 0);
		moreDesign.setLayoutParams(moreDesignParams);

		MoreDesignText = (TextView) findViewById(R.id.MoreDesignText);
		MoreDesignText.setText("More Designs");
		MoreDesignText.setTextColor(Utils.getColor("#FFFFFF"));
		textview_text_size_dp(MoreDesignText, Utils.getScreenWidth(800), Utils.getScreenHeight(1280), 20f);
		MoreDesignText.setTypeface(Utils.getFont("Raleway-SemiBold.ttf"));
		RelativeLayout.LayoutParams MoreDesignTextParams = new RelativeLayout.LayoutParams(Utils.getScreenWidth(220), Utils.getScreenHeight(50));
		// Starts 66 px right of the button's left edge so it sits after the icon at 187.
		MoreDesignTextParams.setMargins(Utils.getScreenWidth(237), Utils.getScreenHeight(1097), 0, 0);
		MoreDesignText.setLayoutParams(MoreDesignTextParams);
		// A tap opens the developer page on the store.
		moreDesign.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openPage(moreApps);
			}
		});

		moreDesignButton = (ImageView) findViewById(R.id.moreDesignButton);
		moreDesignButton.setBackgroundResource(R.drawable.clock);
		RelativeLayout.LayoutParams moreDesignButtonParams = new RelativeLayout.LayoutParams(Utils.getScreenWidth(48), Utils.getScreenHeight(45));
		moreDesignButtonParams.setMargins(Utils.getScreenWidth(187), Utils.getScreenHeight(1088), 0, 0);
		moreDesignButton.setLayoutParams(moreDesignButtonParams);

		feedBack = (Button) findViewById(R.id.feedBack);
		feedBack.setBackgroundResource(R.drawable.feedback);
		RelativeLayout.LayoutParams feedBackParams = new RelativeLayout.LayoutParams(Utils.getScreenWidth(214), Utils.getScreenHeight(66));
		// Sits to the right of More Designs, which ends at 171 + 245 = 416 reference px.
		feedBackParams.setMargins(Utils.getScreenWidth(432), Utils.getScreenHeight(1077), 0, 0);
		feedBack.setLayoutParams(feedBackParams);

		feedText = (TextView) findViewById(R.id.feedText);
		feedText.setText("Feedback");
		feedText.setTextColor(Utils.getColor("#ffffff"));
		textview_text_size_dp(feedText, Utils.getScreenWidth(800), Utils.getScreenHeight(1280), 20f);
		feedText.setTypeface(Utils.getFont("Raleway-SemiBold.ttf"));
		RelativeLayout.LayoutParams feedTextParams = new RelativeLayout.LayoutParams(Utils.getScreenWidth(120), Utils.getScreenHeight(50));
		feedTextParams.setMargins(Utils.getScreenWidth(498), Utils.getScreenHeight(1097), 0, 0);
		feedText.setLayoutParams(feedTextParams);
		// A tap shows the two-button dialog instead of opening a page directly.
		feedBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showFeedbackDialog();
			}
		});

		feedBackButton = (ImageView) findViewById(R.id.feedBackButton);
		feedBackButton.setBackgroundResource(R.drawable.mail);
		RelativeLayout.LayoutParams feedBackButtonParams = new RelativeLayout.LayoutParams(Utils.getScreenWidth(48), Utils.getScreenHeight(45));
		feedBackButtonParams.setMargins(Utils.getScreenWidth(448), Utils.getScreenHeight(1087), 0, 0);
		feedBackButton.setLayoutParams(feedBackButtonParams);

	}

	@Override
	protected void onDestroy() {
		// ends the seconds hand's thread, whose loop stops once it is interrupted
		countDownThread.interrupt();
		super.onDestroy();
	}

	private void initializeAdvertisement() {
		// Uses a private preferences file that stores one boolean under the same name.
		preferences = getSharedPreferences("ADVERTISEMENT", Context.MODE_PRIVATE);
		// Fires once after 5000 ms; the 1000 ms ticks do nothing.
		CountDownTimer countDownTimer = new CountDownTimer(5000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {

			}

			@Override
			public void onFinish() {
				// The flag is cleared only when the timer finishes, so the advertisement is shown
				// once. commit() writes synchronously before the activity starts.
				editor = preferences.edit();
				editor.putBoolean("ADVERTISEMENT", false);
				editor.commit();
				Intent intent = new Intent(MainActivity.this, AdvertisementActivity.class);
				startActivity(intent);
			}
		};

		// A missing value counts as true, so a fresh install shows the advertisement.
		boolean showAdvertisement = preferences.getBoolean("ADVERTISEMENT", true);
		if (showAdvertisement) {
			countDownTimer.start();
		}

	}

	private void openPage(String page) {
		// If no installed app handles the URL, the ActivityNotFoundException is logged and nothing opens.
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(page)));
		} catch (ActivityNotFoundException e) {
			Log.e("log_tag", "Error is " + e.toString());
		}

	}

	private void showFeedbackDialog() {
		Dialog alertDialog = new Dialog(this);
		// Window features have to be requested before setContentView, or Dialog throws.
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.setContentView(R.layout.feedback_dialog_layout);
		// A transparent window background leaves only the custom layout visible.
		alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		RelativeLayout rvDialog = (RelativeLayout) alertDialog.findViewById(R.id.rv_dialog);
		RelativeLayout.LayoutParams rvDialogParams = new RelativeLayout.LayoutParams(Utils.getScreenWidth(500), Utils.getScreenHeight(160));
		rvDialogParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		rvDialog.setLayoutParams(rvDialogParams);
		Button sendLoveButton = (Button) alertDialog.findViewById(R.id.send_love_button);
		// Left at 48 and 176 wide, this button ends at 224, and the report button runs from 267 to
		// 452, both inside the 500-wide box.
		RelativeLayout.LayoutParams sendLoveButtonParams = new RelativeLayout.LayoutParams(Utils.getScreenWidth(176), Utils.getScreenHeight(61));
		sendLoveButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
		sendLoveButtonParams.leftMargin = Utils.getScreenWidth(48);
		sendLoveButton.setLayoutParams(sendLoveButtonParams);
		sendLoveButton.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// open the page once per tap, on release
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Opens this app's own store listing, built from the package name.
					openPage("https://play.google.com/store/apps/details?id=" + getPackageName());
				}
				// Returning true consumes every touch event, so the button's normal click handling
				// never runs and only ACTION_UP has an effect.
				return true;
			}
		});
		Button reportBugButton = (Button) alertDialog.findViewById(R.id.report_bug_button);
		RelativeLayout.LayoutParams reportBugButtonParams = new RelativeLayout.LayoutParams(Utils.getScreenWidth(185), Utils.getScreenHeight(61));
		reportBugButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
		reportBugButtonParams.leftMargin = Utils.getScreenWidth(267);
		reportBugButton.setLayoutParams(reportBugButtonParams);
		reportBugButton.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					openPage(feedbackLink);
				}
				return true;
			}
		});
		alertDialog.show();

	}

	public void textview_text_size_dp(View view, int SCREEN_WIDTH, int SCREEN_HEIGHT, float size_in_px) {
		double TEXT_INC_RATIO;
		// Text is shrunk to 60% only when the width is over 1920 and the height is at most 2560;
		// every other screen keeps ratio 1.
		if (SCREEN_WIDTH > 1920 && SCREEN_HEIGHT <= 2560) {
			TEXT_INC_RATIO = 0.6;
		} else {
			TEXT_INC_RATIO = 1;
		}
		// Callers must pass a TextView, or this cast throws.
		TextView textView = (TextView) view;
		// scale the size given for an 800 px wide layout to the display width
		int size = Math.round(display.getWidth() * size_in_px / 800.0f);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (size * TEXT_INC_RATIO));

	}

	public void doRotate() {
		this.runOnUiThread(new Runnable() {
			public void run() {
				try {
					Date dt = new Date(); // Current Date
					// Seconds of the current wall-clock time, which set the hand's angle at 6° per
					// second.
					int seconds = dt.getSeconds();
					// The hand is found again and given its 27x295 reference size at 385,420 on
					// every tick.
					sec = (ImageView) findViewById(R.id.imgsecond);
					RelativeLayout.LayoutParams hands = new RelativeLayout.LayoutParams(Utils.getScreenWidth(27), Utils.getScreenHeight(295));
					hands.setMargins(Utils.getScreenWidth(385), Utils.getScreenHeight(420), 0, 0);
					sec.setLayoutParams(hands);

					// Animates from the previous second's angle to the current one around the
					// view's centre. At 15 s it runs from 84° to 90°, and at 0 s from -6° to 0°.
					RotateAnimation rotateAnimation = new RotateAnimation((seconds - 1) * 6, seconds * 6, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
					rotateAnimation.setInterpolator(new LinearInterpolator());
					rotateAnimation.setDuration(1000);
					// Keeps the hand at the end angle until the next tick starts a new animation.
					rotateAnimation.setFillAfter(true);
					sec.startAnimation(rotateAnimation);

				} catch (Exception e) {
				}
			}
		});

	}

	/**
	 * Calls doRotate about once per second until the thread is interrupted.
	 */
	class CountDownRunner implements Runnable {
		public void run() {
			while (!Thread.currentThread().isInterrupted()) {
				try {
					doRotate();
					// The loop waits after each call, so ticks follow the sleep rather than the
					// exact second boundary.
					Thread.sleep(1000); // Pause of 1 Second
				} catch (InterruptedException e) {
					// Catching InterruptedException clears the interrupt flag, so it is set again
					// here for the while check to end the loop.
					Thread.currentThread().interrupt();
				} catch (Exception e) {
					Log.e("log_tag", "Error is " + e.toString());
				}
			}
		}
	}

}
