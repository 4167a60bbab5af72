/*
 * Stand-in for the in-app billing helper over Google Play, which can't be had here. It answers
 * unpaid: the inventory holds no purchase and a purchase flow ends in a failure, unless a test
 * has marked the SKU owned with setOwned. Answers come later on the main looper, as Google Play's
 * do, and none after dispose.
 */
package com.veltano.znaczeniaimion.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IabHelper {

	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

	private static final Set<String> ownedSkus = new HashSet<String>();

	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean disposed = false;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public IabHelper(Context context, String publicKey) {
	}

	/** For tests only: marks a SKU owned or not on this stand-in's store. */
	public static synchronized void setOwned(String sku, boolean owned) {
		if (owned) {
			ownedSkus.add(sku);
		} else {
			ownedSkus.remove(sku);
		}
	}

	private static synchronized boolean isOwned(String sku) {
		return ownedSkus.contains(sku);
	}

	private void answer(final Runnable reply) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!disposed) {
					reply.run();
				}
			}
		});
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		answer(() -> listener.onIabSetupFinished(
				new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful.")));
	}

	public void queryInventoryAsync(boolean querySkuDetails, final List<String> moreSkus,
			final QueryInventoryFinishedListener listener) {
		answer(() -> {
			Inventory inventory = new Inventory();
			for (String sku : moreSkus) {
				if (isOwned(sku)) {
					inventory.addPurchase(new Purchase(sku));
				}
			}
			listener.onQueryInventoryFinished(
					new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
		});
	}

	public void launchPurchaseFlow(Activity activity, final String sku, int requestCode,
			final OnIabPurchaseFinishedListener listener, String extraData) {
		answer(() -> {
			if (isOwned(sku)) {
				listener.onIabPurchaseFinished(
						new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), new Purchase(sku));
			} else {
				listener.onIabPurchaseFinished(
						new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "Purchase not made"), null);
			}
		});
	}

	public void dispose() {
		disposed = true;
	}
}
