/*
 * Stand-in for Google Mobile Ads' AdView, which can't be had here: a plain banner-sized
 * placeholder that shows the word "Reklama" once an ad is loaded.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.LTGRAY);
		setTextColor(Color.BLACK);
		setGravity(Gravity.CENTER);
		setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
	}

	/** Loads later on the main looper, as the real banner does. */
	public void loadAd(AdRequest request) {
		post(new Runnable() {
			@Override
			public void run() {
				setText("Reklama");
			}
		});
	}
}
