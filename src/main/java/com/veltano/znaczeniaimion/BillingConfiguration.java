package com.veltano.znaczeniaimion;

import com.veltano.znaczeniaimion.gui.dialog.AboutUsActivity;

/**
 * Settings of the remove-ads purchase. The public key is a placeholder that nothing checks.
 */
public class BillingConfiguration {

	private static final String SKU_REMOVE_ADS = "remove_ads";
	private static final int MARKET_REQUEST = 10001;
	private static final String PUBLIC_KEY = "PUBLIC_KEY_PLACEHOLDER";

	public static String getSkuRemoveAds() {
		return SKU_REMOVE_ADS;
	}

	public static int getMarketRequest() {
		return MARKET_REQUEST;
	}

	public static String getPublicKey() {
		return PUBLIC_KEY;
	}

	public static String getPrefFileName() {
		return AboutUsActivity.PREF_FILE_NAME;
	}
}
