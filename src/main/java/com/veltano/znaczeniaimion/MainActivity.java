/*
 * Builds the launcher screen, then checks through DatabaseOperations.createDataBase that the name
 * database is on disk before any screen can query it. Next it creates a BillingHelper from the
 * BillingConfiguration values and starts its connection, and only then wires the five menu buttons
 * to onClick. onClick starts the tab, help, other-apps or about screen, or the remove-ads
 * purchase. onDestroy unbinds billing before the activity goes.
 */
package com.veltano.znaczeniaimion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.veltano.znaczeniaimion.billing.BillingHelper;
import com.veltano.znaczeniaimion.categories.TabCategoryElements;
import com.veltano.znaczeniaimion.dbmapping.DatabaseOperations;
import com.veltano.znaczeniaimion.gui.dialog.AboutUsActivity;
import com.veltano.znaczeniaimion.gui.dialog.HelpActivity;
import com.veltano.znaczeniaimion.gui.dialog.OtherAppsActivity;

import java.io.IOException;

/**
 * The launcher: unpacks the name database on the first start, sets up billing and opens the
 * app's screens from its menu.
 */
public class MainActivity extends Activity implements View.OnClickListener {

	/**
	 * Set in onCreate and used later by the shop button and onDestroy, so both rely on onCreate
	 * having run.
	 */
	private BillingHelper billingHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity_layout);

		DatabaseOperations databaseOperations = new DatabaseOperations(this, "database", null, 1);
		try {
			databaseOperations.createDataBase();
		} catch (IOException e) {
			// A failed copy becomes an Error, so the app stops at start rather than letting a
			// screen query a database that is missing.
			throw new Error("Error creating database", e);
		}
		// This instance is only for unpacking; the screens later open their own DatabaseOperations
		// with the same arguments.
		databaseOperations.close();

		billingHelper = new BillingHelper(this, BillingConfiguration.getSkuRemoveAds(),
				BillingConfiguration.getMarketRequest(), BillingConfiguration.getPublicKey(),
				BillingConfiguration.getPrefFileName());
		// The connection starts here. MainActivityTest shows that once onDestroy has unbound it,
		// the shop button no longer buys anything.
		billingHelper.initGooglePlayBillingService();

		findViewById(R.id.play_button).setOnClickListener(this);
		findViewById(R.id.help_button).setOnClickListener(this);
		findViewById(R.id.other_apps_button).setOnClickListener(this);
		findViewById(R.id.about_us_button).setOnClickListener(this);
		findViewById(R.id.shop_button).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.play_button:
			Intent tabs = new Intent(this, TabCategoryElements.class);
			// With false the tab screen opens normally. TabsTest shows that true opens it on the
			// search tab without the letters fragment.
			tabs.putExtra("SEARCH_MODE", false);
			startActivityForResult(tabs, 0);
			break;
		case R.id.help_button:
			startActivity(new Intent(this, HelpActivity.class));
			break;
		case R.id.other_apps_button:
			startActivityForResult(new Intent(this, OtherAppsActivity.class), 0);
			break;
		case R.id.about_us_button:
			startActivity(new Intent(this, AboutUsActivity.class));
			break;
		case R.id.shop_button:
			billingHelper.launchPurchaseFlow();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		billingHelper.unbindFromGooglePlay();
		super.onDestroy();
	}
}
