/*
 * Wraps in-app billing for one remove-ads product and keeps the result as an "app_purchased" flag
 * in a private SharedPreferences file, which screens read through checkIfAppPurchased to decide on
 * ads. initGooglePlayBillingService creates an IabHelper and starts setup; on success it queries
 * the inventory, and the query listener writes the flag and raises the static
 * isQueryInventoryFinished. launchPurchaseFlow does nothing until that init call has created the
 * helper, needs a context that is an Activity, and its listener also writes the flag.
 * unbindFromGooglePlay disposes the helper unless setup failed, then drops it.
 */
package com.veltano.znaczeniaimion.billing;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import com.veltano.znaczeniaimion.utils.IabHelper;
import com.veltano.znaczeniaimion.utils.IabResult;
import com.veltano.znaczeniaimion.utils.Inventory;
import com.veltano.znaczeniaimion.utils.Purchase;

import java.util.ArrayList;
import java.util.List;

public class BillingHelper {

	private View view;
	private IabHelper iabHelper;
	
	
	private Context context;
	private String skuRemoveAds;
	private int marketRequest;
	private String publicKey;
	private String prefsName;
	/**
	 * Static, so it is shared by every instance; it is set to true only after a successful
	 * inventory query, and nothing here sets it back to false.
	 */
	public static boolean isQueryInventoryFinished = false;
	private final String TAG = "DATABASE_STATE";
	/**
	 * Static and shared by every instance; each constructor sets it back to true, and a failed
	 * setup sets it to false so unbindFromGooglePlay skips dispose.
	 */
	private static boolean isSetup = true;
	
	private static final String PREFS_FIRST_LAUNCH = "first_launch";
	
	public BillingHelper(Context context, String skuRemoveAds, int marketRequest, String publicKey, String prefsName) {
		Log.d(TAG, "Initializating billing helper");
		isSetup = true;
		this.context = context;
		this.skuRemoveAds = skuRemoveAds;
		this.marketRequest = marketRequest;
		this.publicKey = publicKey;
		this.prefsName = prefsName;
	}
	
	/**
	 * Casts the context to Activity, so it throws if the helper was built with any other context;
	 * returns null if the id is not in the current layout.
	 */
	public View initAds(int resID) {
		Log.d(TAG, "initializating ads");
		this.view = ((Activity) context).findViewById(resID);
		
		return view;
	}
	
	public void removeAds(View view) {
		Log.d(TAG, "Should remove ads");
		view.setVisibility(View.GONE);
	}
	
	public boolean checkIfAppPurchased() {
		boolean result = false;
		
		SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		// A missing key reads as false, so a fresh install counts as not purchased.
		if(prefs.getBoolean("app_purchased", false)) {
			Log.d(TAG, "App purchased");
			result = true;
		}
		else {
			Log.d(TAG, "App not purchased");
			result = false;
		}
		return result;
	}
	
	public void savePurchaseState(boolean purchase) {
		SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		if(purchase) {
			edit.putBoolean("app_purchased",true);
			Log.d(TAG, "saving app purchased");
		}
		else {
			edit.putBoolean("app_purchased", false);
			Log.d(TAG, "saving app not purchased");
		}
		// commit writes synchronously, so a checkIfAppPurchased call right after sees the new
		// value.
		edit.commit();
	}
	
	/**
	 * Returns true only on the first call per preferences file, because it writes false under the
	 * key before returning.
	 */
	private boolean checkIfFirstLaunch() {
		boolean result = true;
		SharedPreferences prefs = context.getSharedPreferences(prefsName, 
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		if (prefs.getBoolean(PREFS_FIRST_LAUNCH, true)) {
			Log.d(TAG, "application first launch");
			editor.putBoolean(PREFS_FIRST_LAUNCH, false);
			editor.commit();	 
		}
		else {
			Log.d(TAG, "application not first launch");
			result = false;
		}
		return result;
	}
	
	public void initGooglePlayBillingService() {
		
    	Log.d(TAG, "initGooglePlayBillingService()");
		
    	iabHelper = new IabHelper(context, publicKey);
    	
    	iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			
			@Override
			public void onIabSetupFinished(IabResult result) {
				if(!result.isSuccess()) {
					Log.d(TAG, "Problem setting up In-app Billing: " + result);
					isSetup = false;
				}
				else {
					// The helper may already be null here if unbindFromGooglePlay ran before setup
					// finished.
					if (iabHelper != null) {
						Log.d(TAG, "checkIfFirstLaunch() true");
						List<String> additionalSkuList = new ArrayList<String>();
						additionalSkuList.add(skuRemoveAds);
						// true also asks for product details; the extra list holds only the
						// remove-ads SKU.
						iabHelper.queryInventoryAsync(true, additionalSkuList,
								queryFinishedListener);
					}					
				}					
			}
		});		
    }
	
	IabHelper.QueryInventoryFinishedListener queryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
		
		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			if (result.isFailure()) {
				Log.d(TAG, "query inventory failed");
			} else {
				// A successful query always rewrites the flag, so a stored true becomes false once
				// the inventory no longer holds the purchase.
				if(inventory.hasPurchase(skuRemoveAds)) {
					Log.d(TAG, "query inventory has purchase");
					savePurchaseState(true);
				}
				else {
					Log.d(TAG, "Don't have item");
					savePurchaseState(false);
				}
				// Set only on a successful query; a failed one leaves it as it was.
				BillingHelper.isQueryInventoryFinished=true;
				Log.d(TAG, "query inventory finished");
			}
		}
	};

	
	public void launchPurchaseFlow() {
		if(iabHelper != null)
			iabHelper.launchPurchaseFlow((Activity) context, skuRemoveAds, marketRequest,
				purchaseFinishedListener, "kjghuig");
	}
	
	
	IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			
            // A failed purchase leaves the stored flag unchanged.
            if (result.isFailure()) {
            	Log.d(TAG, "Error while purchasing");
            }
            else if (purchase.getSku().equals(skuRemoveAds)) {
            	savePurchaseState(true);
            	Log.d(TAG, "The item is successfully purchased");
            }
            else
            {
            	Log.d(TAG, "query inventory failed");
            	savePurchaseState(false);
            }
		}
	};
	
	public void unbindFromGooglePlay() {
		//Unbind the GooglePlay server service
        if (iabHelper != null && isSetup)
         	iabHelper.dispose();
        // Cleared even when dispose was skipped, so later launchPurchaseFlow calls do nothing
        // until the service is initialised again.
        iabHelper = null;
	}
	
	
	
}
