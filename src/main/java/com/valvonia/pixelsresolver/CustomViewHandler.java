package com.valvonia.pixelsresolver;

import android.view.View;
import android.view.ViewGroup;

/**
 * Sets a view's size and margins, given for the 800x1280 design, in the view's own layout params,
 * so the rules its layout gave it stay.
 */
public class CustomViewHandler {

	private final View view;
	private final PixelResolverHander resolver;

	public CustomViewHandler(View view, PixelResolverHander resolver) {
		this.view = view;
		this.resolver = resolver;
	}

	public void width(int width) {
		params().width = resolver.resolveWidth(width);
		apply();
	}

	public void height(int height) {
		params().height = resolver.resolveHeight(height);
		apply();
	}

	public void marginRight(int margin) {
		params().rightMargin = resolver.resolveWidth(margin);
		apply();
	}

	public void marginTop(int margin) {
		params().topMargin = resolver.resolveHeight(margin);
		apply();
	}

	public void marginBottom(int margin) {
		params().bottomMargin = resolver.resolveHeight(margin);
		apply();
	}

	private ViewGroup.MarginLayoutParams params() {
		return (ViewGroup.MarginLayoutParams) view.getLayoutParams();
	}

	private void apply() {
		view.setLayoutParams(view.getLayoutParams());
	}
}
