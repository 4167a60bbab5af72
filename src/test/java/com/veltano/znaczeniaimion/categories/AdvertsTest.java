/*
 * Robolectric tests of the adverts on the tab screen and the meaning screen. The first test runs
 * three searches, three favourites visits and five next-page clicks. After each step it checks the
 * stored counter and whether an interstitial appeared, which shows as a toast starting with
 * "Reklama". The second test stores remove-ads as bought, then checks that all banners are hidden
 * and no search counter is written. It also checks that the meaning screen's share button still
 * sends the meaning text.
 */
package com.veltano.znaczeniaimion.categories;

import static com.veltano.znaczeniaimion.TestDatabase.app;
import static com.veltano.znaczeniaimion.TestDatabase.idle;
import static com.veltano.znaczeniaimion.TestDatabase.idleUntilLoaded;
import static com.veltano.znaczeniaimion.categories.TabsTest.host;
import static com.veltano.znaczeniaimion.categories.TabsTest.openTabs;
import static com.veltano.znaczeniaimion.categories.TabsTest.search;
import static com.veltano.znaczeniaimion.categories.TabsTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.veltano.znaczeniaimion.BillingConfiguration;
import com.veltano.znaczeniaimion.R;
import com.veltano.znaczeniaimion.TestDatabase;
import com.veltano.znaczeniaimion.elements.NameScreensTest;
import com.veltano.znaczeniaimion.switcher.PartsSwitcherActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 13: banners, and interstitials on every 3rd search and favourites visit and 5th page. */
@RunWith(RobolectricTestRunner.class)
public class AdvertsTest {

	@Before
	public void setUp() throws Exception {
		// Unpacks a fresh database and resets the static lists and the list choice, so state from
		// one test does not reach another.
		TestDatabase.create();
	}

	private static SharedPreferences prefs() {
		return app().getSharedPreferences(BillingConfiguration.getPrefFileName(), 0);
	}

	private static AdView advert(View screen) {
		return (AdView) screen.findViewById(R.id.advert);
	}

	private static void assertLoaded(AdView advert) {
		assertEquals(View.VISIBLE, advert.getVisibility());
		assertEquals("Reklama", advert.getText().toString());
	}

	/** Asserts the counter after one more step, and whether that step showed the interstitial. */
	private static void assertCounter(String key, int expected, boolean shown) {
		idle();
		// A missing key reads as 1, which is the same value the counter is reset to.
		assertEquals(expected, prefs().getInt(key, 1));
		assertEquals(shown, ShadowToast.getTextOfLatestToast() != null
				&& ShadowToast.getTextOfLatestToast().startsWith("Reklama"));
		// Toasts are cleared so the next step's check sees only its own.
		ShadowToast.reset();
	}

	@Test
	public void bannersLoadAndInterstitialsCountSearchesVisitsAndPages() throws Exception {
		TabCategoryElements tabs = openTabs(0);
		assertLoaded(advert(tab(tabs, "category_list")));

		host(tabs).setCurrentTab(1);
		idle();
		View searchTab = tab(tabs, "find_item");
		assertLoaded(advert(searchTab));
		for (int i = 1; i <= 3; i++) {
			search(searchTab, "an");
			idleUntilLoaded();
			// The searches count 1, 2, 3. After search 1 the counter holds 2 and after search 2 it
			// holds 3. Search 3 shows the interstitial and stores 1.
			assertCounter("INTERSTITIAL_COUNTER", i == 3 ? 1 : i + 1, i == 3);
		}

		for (int i = 1; i <= 3; i++) {
			host(tabs).setCurrentTab(2);
			idleUntilLoaded();
			// Favourites visits use the same counter, already reset to 1 by the third search. The
			// visits store 2 and then 3, and the third visit shows the interstitial and stores 1
			// again.
			assertCounter("INTERSTITIAL_COUNTER", i == 3 ? 1 : i + 1, i == 3);
			// Leaving for tab 0 makes the next switch to tab 2 a new visit.
			host(tabs).setCurrentTab(0);
		}
		host(tabs).setCurrentTab(2);
		idleUntilLoaded();
		assertLoaded(advert(tab(tabs, "favourities_list")));

		PartsSwitcherActivity meaning = NameScreensTest.openMeaning(0).get();
		assertLoaded(advert(meaning.getWindow().getDecorView()));
		for (int i = 1; i <= 5; i++) {
			meaning.findViewById(R.id.next_wish_button).performClick();
			// Page clicks have their own counter and a step of five: 2, 3, 4, 5, then the fifth
			// click shows the interstitial and stores 1.
			assertCounter("INTERSTITIAL_COUNT_PAGE_SWIPE", i == 5 ? 1 : i + 1, i == 5);
		}
	}

	@Test
	public void removeAdsCachedAsOwnedHidesEveryAdvertAndTheShareFooter() throws Exception {
		// Written before the tabs open, so each screen reads it at creation.
		prefs().edit().putBoolean("app_purchased", true).commit();
		TabCategoryElements tabs = openTabs(0);
		assertEquals(View.GONE, advert(tab(tabs, "category_list")).getVisibility());
		host(tabs).setCurrentTab(1);
		idle();
		assertEquals(View.GONE, advert(tab(tabs, "find_item")).getVisibility());
		// The searches still run, so a counter would be written if the bought state were ignored.
		for (int i = 1; i <= 3; i++) {
			search(tab(tabs, "find_item"), "an");
			idleUntilLoaded();
		}
		host(tabs).setCurrentTab(2);
		idleUntilLoaded();
		assertEquals(View.GONE, advert(tab(tabs, "favourities_list")).getVisibility());
		assertFalse(prefs().contains("INTERSTITIAL_COUNTER"));

		PartsSwitcherActivity meaning = NameScreensTest.openMeaning(2).get();
		assertEquals(View.GONE, meaning.findViewById(R.id.advert).getVisibility());
		RelativeLayout.LayoutParams params =
				(RelativeLayout.LayoutParams) meaning.findViewById(R.id.pager_fav_container).getLayoutParams();
		// With no banner, the favourite container is aligned to the parent's bottom and takes the
		// advert's place.
		assertTrue(params.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM) != 0);
		meaning.findViewById(R.id.pager_share_button).performClick();
		// The share button starts a chooser, and the send intent travels inside it as
		// EXTRA_INTENT.
		Intent send = shadowOf(meaning).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// Trimmed, because the stored meaning text can carry surrounding whitespace.
		assertEquals("imię pochodzenia greckiego, oznacza „należący do Zeusa”.",
				send.getStringExtra(Intent.EXTRA_TEXT).trim());
	}
}
