/*
 * Holds static display and activity state so that screens can size views from a fixed 800x1280
 * reference layout. The constructor must run once before any other member is used, since it fills
 * the static fields that the other methods read. getScreenWidth and getScreenHeight scale
 * reference pixels to the display, getWidth and getHeight scale fractions, and the rest load fonts
 * and drawables from the stored activity, copy streams or format the current date and time.
 */
package com.valvonia.fra04;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

public class Utils {

    public static Activity context;
    static Utils utils = null;
    private static StateListDrawable state = null;
    /**
     * The reference layout size that every getScreenWidth and getScreenHeight value is measured
     * against.
     */
    private static int screenTotalWidth, screenTotalHeight;
    /**
     * Only stored and returned here; nothing else in these files reads it.
     */
    private static int totalSize;
    private static Display display;
	public static int getTotalSize() {
		return totalSize;
	}

	public static void setTotalSize(int totalSize) {
		Utils.totalSize = totalSize;

	}

	private static Activity activity;

	public Utils(){
	}
	/**
	 * Stores its arguments in static fields, so the last instance created decides the display that
	 * later calls use.
	 */
	public Utils(Activity activity, Display display) {
		setScreenTotalHeight(1280);
		setScreenTotalWidth(800);
		setActivity(activity);
		setDisplay(display);
	}

	public static Typeface getFont(String fontName) {
		// Loads the named file from the assets fonts folder; a missing file makes Typeface throw.
		return Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + fontName);
	}

	public static  int getScreenHeight(int height) {
		// The multiply and divide are integer operations, so the result is truncated before
		// Math.round sees it. On a 1920 px tall display, 50 becomes 1920*50/1280 = 75.
		height = Math.round(getDisplay().getHeight() * height
				/ getScreenTotalHeight());
		return height;
	}

	public static int getScreenWidth(int width) {
		width = Math.round(getDisplay().getWidth() * width
				/ getScreenTotalWidth());
		return width;
	}

	private static int getScreenTotalWidth() {
		return screenTotalWidth;
	}

	private static void setScreenTotalWidth(int screenTotalWidth) {
		Utils.screenTotalWidth = screenTotalWidth;
	}

	private static int getScreenTotalHeight() {
		return screenTotalHeight;
	}

	private static void setScreenTotalHeight(int screenTotalHeight) {
		Utils.screenTotalHeight = screenTotalHeight;
	}

	private static Display getDisplay() {
		return display;
	}

	private static void setDisplay(Display display) {
		Utils.display = display;
	}

	private static Activity getActivity() {
		return activity;
	}

	private static void setActivity(Activity activity) {
		Utils.activity = activity;
	}

	public static int getColor(String color) {
		return Color.parseColor(color);
	}

	public static StateListDrawable setDrawableState(int background,
			int backgroundFocused) {
		// StateListDrawable uses the first state that matches, so the pressed entry has to come
		// before the empty set, which matches every state.
		state = new StateListDrawable();
		state.addState(new int[] { android.R.attr.state_pressed }, getActivity()
				.getResources().getDrawable(backgroundFocused));
		state.addState(new int[] {}, getActivity().getResources().getDrawable(
				background));

		return state;

	}

	/**
	 * "percentagewidth" values must be in the format of 1 = 100 %, 0.1 = 10%,
	 * 0.23 = 23% etc.
	 */
	public static float getWidth(float percentageWidth) {
		// Reads the current display size on each call. A fraction of 0.5 on a 1080 px wide display
		// gives 540.0.
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		int width = metrics.widthPixels;
		return width * percentageWidth;

	}

	/**
	 * "percentageheight" values must be in the format of 1 = 100 %, 0.1 = 10%,
	 * 0.23 = 23% etc.
	 */
	public static float getHeight(float percentageHeight) {
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		int height = metrics.heightPixels;
		// Each call logs the measured height.
		Log.e("", "height : " + height);
		return height * percentageHeight;

	}

	/**
	 * Copies in 1024-byte chunks until read returns -1, and leaves both streams open for the
	 * caller. Any exception ends the copy without being reported.
	 */
	public static void CopyStream(InputStream is, OutputStream os) {
		try {
			final int buffer_size = 1024;

			byte[] bytes = new byte[buffer_size];
			while (true) {
				int count = is.read(bytes, 0, buffer_size);
				if (count == -1)
					break;
				os.write(bytes, 0, count);
			}
		} catch (Exception ex) {
		}
	}

	@SuppressLint("SimpleDateFormat")
	public static String getDate(String yearFormat, String monthFormat,
			String dateFormat) {
		Calendar c = Calendar.getInstance();
		// The three patterns are joined with nothing between them, so "yyyy", "MM" and "dd" give
		// one run of digits; callers add separators inside the pattern strings.
		SimpleDateFormat simpleDate = new SimpleDateFormat(yearFormat
				+ monthFormat + dateFormat);
		return simpleDate.format(c.getTime());
	}

	@SuppressLint("SimpleDateFormat")
	public static String getTime(String hourFormat, String minuteFormat,
			String secondFormat, String amPm) {
		String requiredTime = "";
		Calendar c = Calendar.getInstance();
		SimpleDateFormat regularDateFormat = new SimpleDateFormat(
				"HH:mm:ss");
		// Formats the current time as HH:mm:ss and parses it back, so the Date used below carries
		// only the time of day.
		String strDate = regularDateFormat.format(c.getTime());
		StringTokenizer tk = new StringTokenizer(strDate);
		String time = tk.nextToken();
		Date dt = null;
		try {
			dt = regularDateFormat.parse(time);
			SimpleDateFormat requiredDateFormat = new SimpleDateFormat(
					hourFormat + minuteFormat + secondFormat + amPm);
			requiredTime = requiredDateFormat.format(dt);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return requiredTime;
	}

}
