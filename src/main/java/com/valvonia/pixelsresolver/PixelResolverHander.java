package com.valvonia.pixelsresolver;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Turns sizes given for the 800x1280 design into pixels of the display of the activity that
 * initialised it: widths by the display width, heights by the display height.
 */
public class PixelResolverHander {

	private static final int DESIGN_WIDTH = 800, DESIGN_HEIGHT = 1280;

	private static PixelResolverHander pixelResolverInstance;

	private final int displayWidth, displayHeight;

	private PixelResolverHander(int displayWidth, int displayHeight) {
		this.displayWidth = displayWidth;
		this.displayHeight = displayHeight;
	}

	public static void initPixelResolverInstance(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		pixelResolverInstance = new PixelResolverHander(metrics.widthPixels, metrics.heightPixels);
	}

	public static PixelResolverHander getPixelResolverInstance() {
		return pixelResolverInstance;
	}

	int resolveWidth(int width) {
		return displayWidth * width / DESIGN_WIDTH;
	}

	int resolveHeight(int height) {
		return displayHeight * height / DESIGN_HEIGHT;
	}
}
