/*
 * Robolectric tests of the tab screen's search, favourites, options menu and Back. The file also
 * provides openTabs, host, tab and search, which other test classes import. Each test starts from
 * a freshly unpacked database. Some tests add 50 names to go past the 50-a-page limit. Result rows
 * are tapped through NameScreensTest helpers, and the meaning screen is built from the intent the
 * tabs started, so its extras, title, page counter and text can be checked.
 */
package com.veltano.znaczeniaimion.categories;

import static com.veltano.znaczeniaimion.TestDatabase.app;
import static com.veltano.znaczeniaimion.TestDatabase.idle;
import static com.veltano.znaczeniaimion.TestDatabase.idleUntilLoaded;
import static com.veltano.znaczeniaimion.TestDatabase.queryInt;
import static com.veltano.znaczeniaimion.elements.NameScreensTest.names;
import static com.veltano.znaczeniaimion.elements.NameScreensTest.page;
import static com.veltano.znaczeniaimion.elements.NameScreensTest.tap;
import static com.veltano.znaczeniaimion.elements.NameScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;

import com.veltano.znaczeniaimion.ArrayStorage;
import com.veltano.znaczeniaimion.R;
import com.veltano.znaczeniaimion.TestDatabase;
import com.veltano.znaczeniaimion.elements.NameScreensTest;
import com.veltano.znaczeniaimion.gui.dialog.AboutUsActivity;
import com.veltano.znaczeniaimion.switcher.PartsSwitcherActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Jobs 7, 8 and 9: search, favourites, and the menus and Back on the tabs. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

	@Before
	public void setUp() throws Exception {
		// A fresh database and reset statics before each test.
		TestDatabase.create();
	}

	/** The tabs as the menu's play opens them, on tab, as Android's TabHost selects it. */
	public static TabCategoryElements openTabs(int tab) {
		Intent intent = new Intent(app(), TabCategoryElements.class).putExtra("SEARCH_MODE", false);
		TabCategoryElements tabs = Robolectric.buildActivity(TabCategoryElements.class, intent).setup().get();
		// The tab is chosen after setup, as a tap would choose it, so that tab's fragment gets
		// attached.
		host(tabs).setCurrentTab(tab);
		idle();
		return tabs;
	}

	public static TabHost host(TabCategoryElements tabs) {
		return (TabHost) tabs.findViewById(R.id.categories_tab_host);
	}

	public static View tab(TabCategoryElements tabs, String tag) {
		// Looks a tab's fragment up by its tag: category_list, find_item or favourities_list.
		return tabs.getSupportFragmentManager().findFragmentByTag(tag).getView();
	}

	/** Taps a row on the first page of a result list and opens the meaning screen it asks for. */
	private static PartsSwitcherActivity openResult(TabCategoryElements tabs,
			Class<? extends Fragment> pageType, int listId, int position) {
		// Taps a row on the first page of the pager; position counts from 0 within that page's
		// list.
		tap((ListView) page(tabs, pageType, 1).findViewById(listId), position);
		// The meaning screen is started as a plain activity, so it is taken from the plain queue.
		Intent intent = shadowOf(tabs).getNextStartedActivity();
		PartsSwitcherActivity meaning = Robolectric.buildActivity(PartsSwitcherActivity.class, intent).setup().get();
		idle();
		return meaning;
	}

	public static void search(View search, String text) {
		((EditText) search.findViewById(R.id.search_string_pager)).setText(text);
		search.findViewById(R.id.search_item_button_pager).performClick();
	}

	@Test
	public void searchFindsNamesByPrefixFiftyAPage() throws Exception {
		// 50 male names ANX00 to ANX49, each with a meaning, added to the 3 shipped names that
		// start with AN.
		TestDatabase.addNames("AN", 2, 50);
		TabCategoryElements tabs = openTabs(1);
		View search = tab(tabs, "find_item");
		EditText box = (EditText) search.findViewById(R.id.search_string_pager);
		box.setText("an");
		// Pressing Done on the keyboard starts the search as well.
		box.onEditorAction(EditorInfo.IME_ACTION_DONE);
		idleUntilLoaded();
		// The shipped names are stored in capitals, as ANNA, but listed in title case.
		assertEquals(List.of("Andrzej", "Anna", "Antoni"), names().subList(0, 3));
		// 3 + 50 = 53 results at 50 a page give 2 pages.
		assertEquals(2, ((ViewPager) search.findViewById(R.id.finder_pager)).getAdapter().getCount());
		assertEquals(50, ((ListView) page(tabs, FindItemFragment.class, 1)
				.findViewById(R.id.found_items_list)).getAdapter().getCount());

		PartsSwitcherActivity meaning = openResult(tabs, FindItemFragment.class, R.id.found_items_list, 1);
		// 12 is the collection value a search result passes to the meaning screen; a favourite
		// passes 13.
		assertEquals(12, meaning.getIntent().getIntExtra("_COLLECTION", 0));
		assertEquals("Anna", text(meaning, R.id.switcher_category_title));
		// Anna is result 2 of 53, so the meaning screen pages through the whole result list and
		// not just the tapped page.
		assertEquals("2/53", text(meaning, R.id.page_number_switcher_pager));
		assertEquals("Imię pochodzenia hebrajskiego, oznacza „łaska, wdzięk”.", NameScreensTest.meaning(meaning));

		// An empty query only shows a toast asking for the start of a name.
		search(search, "");
		assertEquals("Wpisz początek imienia.", ShadowToast.getTextOfLatestToast());
		search(search, "qq");
		assertEquals("Nie znaleziono takiego imienia", ShadowToast.getTextOfLatestToast());
		idleUntilLoaded();
		// A search with no match leaves the pager empty once loading ends.
		assertEquals(0, ((ViewPager) search.findViewById(R.id.finder_pager)).getAdapter().getCount());
		search(search, "Ż");
		idleUntilLoaded();
		// A Polish first letter: the six shipped Ż names in sorted order.
		assertEquals(List.of("Żaklina", "Żaneta", "Żanna", "Żegota", "Żelisław", "Żywisław"), names());
	}

	@Test
	public void favouritesTabListsTheFavouriteNamesSorted() throws Exception {
		TestDatabase.sql("UPDATE DATA SET is_favourite=1 WHERE name IN ('ZENON', 'ANNA', 'ŻANETA')");
		TabCategoryElements tabs = openTabs(2);
		idleUntilLoaded();
		// Sorted, with Ż after Z.
		assertEquals(List.of("Anna", "Zenon", "Żaneta"), names());
		assertEquals(1, ((ViewPager) tab(tabs, "favourities_list").findViewById(R.id.favourities_pager))
				.getAdapter().getCount());

		PartsSwitcherActivity meaning = openResult(tabs, FavouritiesFragment.class, R.id.favourities_items_list, 1);
		assertEquals(13, meaning.getIntent().getIntExtra("_COLLECTION", 0));
		// The meaning screen is given the DATA _id of the tapped name.
		assertEquals(queryInt("SELECT _id FROM DATA WHERE name='ZENON'"), meaning.getIntent().getIntExtra("DATA_ID", 0));
		assertEquals("Zenon", text(meaning, R.id.switcher_category_title));
		// Zenon is the 2nd of 3 favourites.
		assertEquals("2/3", text(meaning, R.id.page_number_switcher_pager));
	}

	@Test
	public void favouritesPagesFollowChangesMadeElsewhere() throws Exception {
		TestDatabase.addNames("AN", 2, 50);
		// All 53 AN names become favourites, which fills 2 pages.
		TestDatabase.sql("UPDATE DATA SET is_favourite=1 WHERE name LIKE 'AN%'");
		Intent intent = new Intent(app(), TabCategoryElements.class).putExtra("SEARCH_MODE", false);
		ActivityController<TabCategoryElements> controller = Robolectric.buildActivity(TabCategoryElements.class, intent).setup();
		host(controller.get()).setCurrentTab(2);
		idleUntilLoaded();
		ViewPager pager = (ViewPager) tab(controller.get(), "favourities_list").findViewById(R.id.favourities_pager);
		assertEquals(2, pager.getAdapter().getCount());
		// Page 2 is on show, so the test can check that it goes away when the list shrinks.
		pager.setCurrentItem(1);
		idle();

		// Ten favourites are removed on the meaning screen, and the user comes back to page 2.
		TestDatabase.sql("UPDATE DATA SET is_favourite=0 WHERE name LIKE 'ANX0%'");
		// Pause then resume stands for returning to the screen; the favourites are loaded again.
		controller.pause().resume();
		idleUntilLoaded();
		// 53 − 10 = 43 names fit on one page, so the pager drops to 1 page and page 1 lists all
		// 43.
		assertEquals(43, names().size());
		assertEquals(1, pager.getAdapter().getCount());
		assertEquals(43, ((ListView) page(controller.get(), FavouritiesFragment.class, 1)
				.findViewById(R.id.favourities_items_list)).getAdapter().getCount());
	}

	@Test
	public void menuSearchOnTheTabsAndBack() {
		TabCategoryElements tabs = openTabs(0);
		// Menu search switches this screen to tab 1 instead of starting a new screen.
		tabs.onOptionsItemSelected(new RoboMenuItem(R.id.menu_search));
		idle();
		assertEquals(1, host(tabs).getCurrentTab());
		assertTrue(tabs.getSupportFragmentManager().findFragmentByTag("find_item").isAdded());
		// Back on a tab other than tab 0 returns to tab 0 rather than finishing.
		tabs.onBackPressed();
		idle();
		assertEquals(0, host(tabs).getCurrentTab());
		assertFalse(tabs.isFinishing());
		// The letters fragment is attached again, not left detached.
		assertFalse(tabs.getSupportFragmentManager().findFragmentByTag("category_list").isDetached());

		tabs.onOptionsItemSelected(new RoboMenuItem(R.id.menu_about_us));
		assertEquals(AboutUsActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
		// Back on tab 0 finishes the screen.
		tabs.onBackPressed();
		assertTrue(tabs.isFinishing());
		// Finishing sets result code 6 for the screen that started the tabs.
		assertEquals(6, shadowOf(tabs).getResultCode());
	}

	@Test
	public void menuSearchOnTheMeaningScreenOpensTheSearchTab() {
		PartsSwitcherActivity meaning = NameScreensTest.openMeaning(0).get();
		meaning.onOptionsItemSelected(new RoboMenuItem(R.id.menu_search));
		Intent intent = shadowOf(meaning).getNextStartedActivity();
		assertTrue(intent.getBooleanExtra("SEARCH_MODE", false));
		// With CLEAR_TOP, opening the tabs reuses an instance already in the back stack instead of
		// adding a new one above it.
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

		TabCategoryElements tabs = Robolectric.buildActivity(TabCategoryElements.class, intent).setup().get();
		idle();
		assertEquals(1, host(tabs).getCurrentTab());
		assertTrue(tabs.getSupportFragmentManager().findFragmentByTag("find_item").isAdded());
		// In search mode the letters tab's fragment is not created at start.
		assertNull(tabs.getSupportFragmentManager().findFragmentByTag("category_list"));
		tabs.onBackPressed();
		idle();
		// Even when opened in search mode, Back returns to tab 0 and does not finish.
		assertEquals(0, host(tabs).getCurrentTab());
		assertFalse(tabs.isFinishing());

		meaning.onOptionsItemSelected(new RoboMenuItem(R.id.menu_about_us));
		assertEquals(AboutUsActivity.class.getName(), shadowOf(meaning).getNextStartedActivity().getComponent().getClassName());
	}
}
