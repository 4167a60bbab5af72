/*
 * Stand-in for Google Mobile Ads' InterstitialAd, which can't be had here: loading calls the
 * listener back later on the main looper, and show() puts up a toast in place of the full-screen
 * advert.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class InterstitialAd {

	private final Context context;
	private String adUnitId;
	private AdListener adListener;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/** The callers set the listener after this call, so the callback is posted, not made now. */
	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (adListener != null) {
					adListener.onAdLoaded();
				}
			}
		});
	}

	public void show() {
		Toast.makeText(context, "Reklama: " + adUnitId, Toast.LENGTH_SHORT).show();
	}
}
