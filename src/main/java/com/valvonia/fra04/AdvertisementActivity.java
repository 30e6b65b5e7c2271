/*
 * Shows a one-screen advertisement, reached from MainActivity's five-second timer, with an image
 * and two buttons. onCreate loads the ad_background bitmap and shrinks it to fit the display with
 * getResizedVignetteBitmap, which uses the display size from getDeviceWidth and getDeviceHeight.
 * The close button only finishes the activity. The download button finishes it and then opens the
 * EPL_LINK page in whatever app handles the URL.
 */
package com.valvonia.fra04;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.valvonia.pixelsresolver.CustomViewHandler;
import com.valvonia.pixelsresolver.PixelResolverHander;

public class AdvertisementActivity extends Activity {

	ImageView add_image;
	Button close;
	Button download;

	/**
	 * Store page opened by the download button.
	 */
	String EPL_LINK = "https://play.google.com/store/apps/details?id=com.sportswear.liveupdates&hl=en";

	Drawable backGroundDrawable;
	Bitmap backGroundBitmap;
	CustomViewHandler add_image_handler, close_Handler,download_Handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advertisement);

		// The resource must be a bitmap, because the next line casts it to BitmapDrawable.
		backGroundDrawable = getResources().getDrawable(R.drawable.ad_background);

		backGroundBitmap = ((BitmapDrawable) backGroundDrawable).getBitmap();

		// The bitmap is only ever shrunk to fit inside the display, keeping its aspect ratio; a
		// smaller image keeps its own size.
		backGroundBitmap = getResizedVignetteBitmap(backGroundBitmap, getDeviceWidth(AdvertisementActivity.this), getDeviceHeight(AdvertisementActivity.this));

		add_image = (ImageView) findViewById(R.id.add_image);
		
		add_image.setImageBitmap(backGroundBitmap);

		close = (Button) findViewById(R.id.close);
		download = (Button) findViewById(R.id.download);
		
		// Both handlers share the pixel resolver instance that MainActivity initialises before
		// this screen can be opened.
		close_Handler = new CustomViewHandler(close, PixelResolverHander.getPixelResolverInstance());
		download_Handler = new CustomViewHandler(download, PixelResolverHander.getPixelResolverInstance());

		// The sizes and margins below are raw numbers handed to the handlers, which decide how
		// they map to screen pixels.
		close_Handler.width(72);
		close_Handler.height(72);
		close_Handler.marginRight(250);
		close_Handler.marginTop(290);
		download_Handler.width(500);
		download_Handler.height(100);
		download_Handler.marginBottom(400);

		close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		download.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// finish() only schedules the close, so the store page still opens on the next
				// line; a missing handler app is logged instead of crashing.
				finish();
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(EPL_LINK)));
				} catch (ActivityNotFoundException e) {
					Log.e("log_tag", "Error is " + e.toString());
				}
			}
		});

	}

	public int getDeviceWidth(Activity activity) {
		DisplayMetrics widthMetrics = new DisplayMetrics();

		activity.getWindow().getWindowManager()
			.getDefaultDisplay()
			.getMetrics(widthMetrics);

		return widthMetrics.widthPixels;
	}

	public int getDeviceHeight(Activity activity) {
		DisplayMetrics heightMetrics = new DisplayMetrics();

		activity.getWindow().getWindowManager()
				.getDefaultDisplay()
				.getMetrics(heightMetrics);

		return heightMetrics.heightPixels;

	}

	/**
	 * Scales the longer side first and then checks the other side, each step applying one ratio to
	 * both sides and truncating to int. For example, a 1000x2000 image with a 1080x1920 limit
	 * scales by 0.96 to 960x1920, and the width check then does nothing.
	 */
	public Bitmap getResizedVignetteBitmap(Bitmap bmp, int reqWidth, int reqHeight) {
		int mainWidth = bmp.getWidth();
		int mainHeight = bmp.getHeight();

		if (mainHeight > mainWidth) {

			if (mainHeight > reqHeight) {
				float mainRatio = (float) reqHeight / mainHeight;

				float requiredWidth = (mainWidth * mainRatio);
				float requiredHeight = (mainHeight * mainRatio);

				bmp = Bitmap.createScaledBitmap(bmp, (int) requiredWidth, (int) requiredHeight, true);
				// Reads the new size back so the second check works on the already scaled bitmap.
				mainWidth = bmp.getWidth();
				mainHeight = bmp.getHeight();
			}

			if (mainWidth > reqWidth) {
				float mainRatio = (float) reqWidth / mainWidth;

				float requiredWidth = (mainWidth * mainRatio);
				float requiredHeight = (mainHeight * mainRatio);

				bmp = Bitmap.createScaledBitmap(bmp, (int) requiredWidth, (int) requiredHeight, true);
			}

		} else {
			
			if (mainWidth > reqWidth) {
				float mainRatio = (float) reqWidth / mainWidth;

				float requiredWidth = (mainWidth * mainRatio);
				float requiredHeight = (mainHeight * mainRatio);

				bmp = Bitmap.createScaledBitmap(bmp, (int) requiredWidth, (int) requiredHeight, true);
				mainWidth = bmp.getWidth();
				mainHeight = bmp.getHeight();
			}

			if (mainHeight > reqHeight) {
				float mainRatio = (float) reqHeight / mainHeight;

				float requiredWidth = (mainWidth * mainRatio);
				float requiredHeight = (mainHeight * mainRatio);

				bmp = Bitmap.createScaledBitmap(bmp, (int) requiredWidth, (int) requiredHeight, true);
			}
			
		}

		return bmp;
	}

}
