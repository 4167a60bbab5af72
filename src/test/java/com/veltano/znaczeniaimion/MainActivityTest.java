/*
 * Robolectric tests of the launcher. They check that the first start unpacks the database and that
 * a later start keeps changes made to it, and that each menu button starts the right screen. They
 * also check how the remove-ads state reaches the shared preferences and the letters tab's banner.
 * A test can mark remove-ads as owned through IabHelper before start; tearDown clears it. The
 * helpers build the activity, idle the main looper and follow the play button into the tab screen
 * to read its advert.
 */
package com.veltano.znaczeniaimion;

import static com.veltano.znaczeniaimion.TestDatabase.app;
import static com.veltano.znaczeniaimion.TestDatabase.idle;
import static com.veltano.znaczeniaimion.TestDatabase.queryInt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.veltano.znaczeniaimion.billing.BillingHelper;
import com.veltano.znaczeniaimion.categories.TabCategoryElements;
import com.veltano.znaczeniaimion.categories.TabsTest;
import com.veltano.znaczeniaimion.gui.dialog.AboutUsActivity;
import com.veltano.znaczeniaimion.gui.dialog.HelpActivity;
import com.veltano.znaczeniaimion.gui.dialog.OtherAppsActivity;
import com.veltano.znaczeniaimion.utils.IabHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/** Jobs 1 and 14: the start, and remove ads. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() {
		// Static flag that carries over between tests; it is cleared so the check that the query
		// finished applies to this test's start.
		BillingHelper.isQueryInventoryFinished = false;
	}

	@After
	public void tearDown() {
		// Cleared after each test so the next one starts unpaid.
		IabHelper.setOwned(BillingConfiguration.getSkuRemoveAds(), false);
	}

	private static SharedPreferences prefs() {
		// Mode 0 is MODE_PRIVATE. The file is the one BillingConfiguration names for the billing
		// helper.
		return app().getSharedPreferences(BillingConfiguration.getPrefFileName(), 0);
	}

	private static MainActivity start() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Lets work posted to the main looper during start finish before a test checks its
		// effects.
		idle();
		return main;
	}

	/** The letters tab as play opens it; its advert. */
	private static View lettersAdvert(MainActivity main) {
		main.findViewById(R.id.play_button).performClick();
		// The tabs are built from the intent MainActivity actually started, so the extras it set
		// are the ones used.
		TabCategoryElements tabs = Robolectric.buildActivity(TabCategoryElements.class,
				shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
		// Selecting tab 0 the way TabHost does attaches category_list, so its view exists to be
		// searched.
		TabsTest.host(tabs).setCurrentTab(0);
		idle();
		return TabsTest.tab(tabs, "category_list").findViewById(R.id.advert);
	}

	private static String nextStarted(MainActivity main) {
		return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void firstStartUnpacksTheDatabaseAndTheMenuOpensTheScreens() {
		File database = new File(TestDatabase.path());
		// The file must be missing before the first start, so its presence afterwards proves
		// onCreate unpacked it.
		assertFalse(database.exists());
		ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(database.exists());
		// The shipped DATA table holds 42 names.
		assertEquals(42, queryInt("SELECT COUNT(*) FROM DATA"));
		// Changed between two starts; reading 1 back after the second start shows the file was not
		// unpacked over it again.
		TestDatabase.sql("UPDATE DATA SET is_read=1 WHERE name='ANNA'");
		first.pause().stop().destroy();

		MainActivity main = start();
		assertEquals(1, queryInt("SELECT is_read FROM DATA WHERE name='ANNA'"));
		main.findViewById(R.id.play_button).performClick();
		ShadowActivity.IntentForResult play = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(TabCategoryElements.class.getName(), play.intent.getComponent().getClassName());
		// The default is true, so only an explicit false extra passes.
		assertFalse(play.intent.getBooleanExtra("SEARCH_MODE", true));
		TabCategoryElements tabs = Robolectric.buildActivity(TabCategoryElements.class, play.intent).setup().get();
		TabsTest.host(tabs).setCurrentTab(0);
		idle();
		assertTrue(tabs.getSupportFragmentManager().findFragmentByTag("category_list").isAdded());

		main.findViewById(R.id.help_button).performClick();
		assertEquals(HelpActivity.class.getName(), nextStarted(main));
		main.findViewById(R.id.about_us_button).performClick();
		assertEquals(AboutUsActivity.class.getName(), nextStarted(main));
		main.findViewById(R.id.other_apps_button).performClick();
		// Other apps is started for a result, so it is taken from the for-result queue and not the
		// plain one.
		assertEquals(OtherAppsActivity.class.getName(),
				shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void unpaidStoreKeepsTheFlagFalseAndTheBannersLoad() {
		MainActivity main = start();
		// Start ran the inventory query, and the query wrote app_purchased even though nothing is
		// owned.
		assertTrue(BillingHelper.isQueryInventoryFinished);
		assertTrue(prefs().contains("app_purchased"));
		// Default true, so only a stored false passes.
		assertFalse(prefs().getBoolean("app_purchased", true));
		// With nothing owned, the shop click leaves the flag false.
		main.findViewById(R.id.shop_button).performClick();
		idle();
		assertFalse(prefs().getBoolean("app_purchased", true));
		View advert = lettersAdvert(main);
		assertEquals(View.VISIBLE, advert.getVisibility());
		assertEquals("Reklama", ((TextView) advert).getText().toString());
	}

	@Test
	public void ownedRemoveAdsIsSavedAtStartAndBuyingSavesItToo() {
		// Set before the activity is built, so the inventory query at start already finds the item
		// owned.
		IabHelper.setOwned(BillingConfiguration.getSkuRemoveAds(), true);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		idle();
		assertTrue(prefs().getBoolean("app_purchased", false));
		// Owned at start, so the letters tab hides its banner.
		assertEquals(View.GONE, lettersAdvert(main).getVisibility());

		// Reset so the shop click has to write the flag again by itself.
		prefs().edit().putBoolean("app_purchased", false).commit();
		main.findViewById(R.id.shop_button).performClick();
		idle();
		assertTrue(prefs().getBoolean("app_purchased", false));

		// Billing is unbound on destroy: the shop button then buys nothing.
		controller.pause().stop().destroy();
		prefs().edit().putBoolean("app_purchased", false).commit();
		main.findViewById(R.id.shop_button).performClick();
		idle();
		// The flag stays false because the click came after the unbind.
		assertFalse(prefs().getBoolean("app_purchased", true));
	}
}
