package com.veltano.znaczeniaimion.operations;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * Screen helpers shared by the dialog screens.
 */
public class Lib {

	private int screenWidth;
	private int screenHeight;

	/**
	 * Returns {width, height} of the screen in pixels and keeps them for fitView. The two int
	 * arguments are the caller's old values; they are replaced.
	 */
	public int[] getDisplaySize(Activity activity, int width, int height) {
		DisplayMetrics displaymetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		screenWidth = displaymetrics.widthPixels;
		screenHeight = displaymetrics.heightPixels;
		return new int[] {screenWidth, screenHeight};
	}

	/**
	 * Sizes the view to ptg of the screen width, its height following the image's aspect ratio,
	 * as AboutUsActivity.fitView does. With onlyHeight the width spans the whole screen.
	 * noCentral and noMargin change nothing here. getDisplaySize must have run first.
	 */
	public void fitView(Resources res, View component, double ptg, int resource,
			boolean onlyHeight, boolean noCentral, boolean noMargin) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resource, opt);

		ViewGroup.LayoutParams params = component.getLayoutParams();
		params.height = (int) ((screenWidth * ptg / opt.outWidth) * opt.outHeight);
		params.width = onlyHeight ? screenWidth : (int) (screenWidth * ptg);
		component.setLayoutParams(params);
	}
}
