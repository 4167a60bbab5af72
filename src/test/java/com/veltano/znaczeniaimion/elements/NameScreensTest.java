/*
 * Drives the letter grid, a letter's name list and the meaning pager through Robolectric, using
 * public static helpers. openLetter starts CategoryElementsActivity with SEX, CATEGORY_ID and
 * CATEGORY_NAME extras. tap clicks a list row, and openMeaning builds PartsSwitcherActivity from
 * the intent that tap started. meaning() reads the text of whichever pager page is current.
 * Expected lists come from the static ArrayStorage.dataArray and partsArray, which the screens
 * refill on each load, so names() reflects only the latest load. idle() follows each action so
 * that work posted to the main looper runs before anything is asserted.
 */
package com.veltano.znaczeniaimion.elements;

import static com.veltano.znaczeniaimion.TestDatabase.app;
import static com.veltano.znaczeniaimion.TestDatabase.idle;
import static com.veltano.znaczeniaimion.TestDatabase.queryInt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.veltano.znaczeniaimion.ArrayStorage;
import com.veltano.znaczeniaimion.R;
import com.veltano.znaczeniaimion.TestDatabase;
import com.veltano.znaczeniaimion.categories.TabCategoryElements;
import com.veltano.znaczeniaimion.switcher.Data;
import com.veltano.znaczeniaimion.switcher.PartsSwitcherActivity;
import com.veltano.znaczeniaimion.switcher.PartsSwitcherElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Jobs 2 to 6 and 15: letters, a letter's names, a name's meaning, favourite, share, analytics. */
@RunWith(RobolectricTestRunner.class)
public class NameScreensTest {

	@Before
	public void setUp() throws Exception {
		// The returned object is discarded, since the screens open the database themselves. The
		// call only resets the data for each test.
		TestDatabase.create();
	}

	/** The page of a pager whose 1-based ARG_OBJECT is page, as its fragment holds it. */
	public static View page(FragmentActivity activity, Class<? extends Fragment> type, int page) {
		// Searches the activity's fragments, and recursively their children, for a live page of
		// the given type whose "object" argument equals page. It throws instead of returning null,
		// so a missing page fails at the lookup and not later.
		View view = page(activity.getSupportFragmentManager().getFragments(), type, page);
		if (view == null) {
			throw new AssertionError("no page " + page);
		}
		return view;
	}

	private static View page(List<Fragment> fragments, Class<? extends Fragment> type, int page) {
		// A null fragment list is treated as empty.
		for (Fragment f : fragments == null ? new ArrayList<Fragment>() : fragments) {
			// Fragments without a view, such as pages that are not yet created or already torn
			// down, are skipped even when their number matches.
			if (type.isInstance(f) && f.getView() != null && f.getArguments().getInt("object") == page) {
				return f.getView();
			}
			// Null entries in the list are skipped before descending into child fragment managers,
			// where pager pages hosted inside another fragment live.
			View child = f == null ? null : page(f.getChildFragmentManager().getFragments(), type, page);
			if (child != null) {
				return child;
			}
		}
		return null;
	}

	public static List<String> names() {
		List<String> names = new ArrayList<String>();
		// Reads whatever the last screen load put into the static dataArray, so the result depends
		// on which filter ran last.
		for (Data data : ArrayStorage.dataArray) {
			names.add(data.getName());
		}
		return names;
	}

	public static String text(FragmentActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static CategoryElementsActivity openLetter(String sex, String letter, int id) {
		Intent intent = new Intent(app(), CategoryElementsActivity.class).putExtra("SEX", sex)
				.putExtra("CATEGORY_ID", id).putExtra("CATEGORY_NAME", letter);
		// setup() takes the activity through create, start and resume, and idle() then lets posted
		// loading finish.
		CategoryElementsActivity activity = Robolectric.buildActivity(CategoryElementsActivity.class, intent).setup().get();
		idle();
		return activity;
	}

	/** Taps a row of a list, as a user does. */
	public static void tap(ListView list, int position) {
		// The row view comes straight from the adapter, and the click passes id 0, so the item
		// listener runs without the list ever being laid out.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
	}

	/** Opens the male Z names and taps the one at position. */
	public static ActivityController<PartsSwitcherActivity> openMeaning(int position) {
		// Male Z holds 6 names. Position 2 is Zenon and position 4 is Żelisław, as the tests below
		// rely on.
		CategoryElementsActivity letter = openLetter("Męskie", "Z", 24);
		tap((ListView) page(letter, CategoryElementsElement.class, 1)
				.findViewById(R.id.category_elements_fragment_list_view), position);
		// The tap only records the intent. Building the activity from that same intent is what
		// actually opens the meaning screen.
		Intent intent = shadowOf(letter).getNextStartedActivity();
		ActivityController<PartsSwitcherActivity> controller =
				Robolectric.buildActivity(PartsSwitcherActivity.class, intent).setup();
		idle();
		return controller;
	}

	public static String meaning(PartsSwitcherActivity activity) {
		// The pager index counts from 0, while each page's "object" argument counts from 1, hence
		// the +1.
		int current = ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem();
		return ((TextView) page(activity, PartsSwitcherElement.class, current + 1)
				.findViewById(R.id.fragment_textview)).getText().toString();
	}

	@Test
	public void lettersGridOpensALetterOfTheChosenSex() {
		Intent intent = new Intent(app(), TabCategoryElements.class).putExtra("SEARCH_MODE", false);
		TabCategoryElements tabs = Robolectric.buildActivity(TabCategoryElements.class, intent).setup().get();
		((TabHost) tabs.findViewById(R.id.categories_tab_host)).setCurrentTab(0);
		idle();
		// The letter grid is the fragment tagged "category_list" inside the tab host.
		View letters = tabs.getSupportFragmentManager().findFragmentByTag("category_list").getView();
		GridView grid = (GridView) letters.findViewById(R.id.categories_grid);
		assertEquals(24, grid.getAdapter().getCount());
		Button female = (Button) letters.findViewById(R.id.categories_female);
		Button male = (Button) letters.findViewById(R.id.categories_male);
		// Male is selected when the grid first opens.
		assertTrue(male.isSelected());
		assertFalse(female.isSelected());

		female.performClick();
		assertTrue(female.isSelected());
		assertFalse(male.isSelected());
		// The started intent carries CATEGORY_ID equal to position plus 1. Position 16 gives 17
		// and the letter R, and position 23 gives 24, the Z used elsewhere.
		grid.performItemClick(grid.getAdapter().getView(16, null, grid), 16, 0);
		Intent next = shadowOf(tabs).getNextStartedActivity();
		assertEquals(CategoryElementsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("Żeńskie", next.getStringExtra("SEX"));
		assertEquals(17, next.getIntExtra("CATEGORY_ID", 0));
		assertEquals("R", next.getStringExtra("CATEGORY_NAME"));

		// Switching back to male changes only the SEX extra of the next click.
		male.performClick();
		grid.performItemClick(grid.getAdapter().getView(23, null, grid), 23, 0);
		assertEquals("Męskie", shadowOf(tabs).getNextStartedActivity().getStringExtra("SEX"));
	}

	@Test
	public void letterListsItsNamesFiftyAPageWithReadFilters() {
		CategoryElementsActivity letter = openLetter("Żeńskie", "Z", 24);
		assertEquals("Z", text(letter, R.id.category_title_cat_el));
		assertEquals("1/1", text(letter, R.id.page_count_cat_el));
		// Female Z has 6 names, stored upper case and shown in title case, so they fit on page
		// 1/1.
		assertEquals(List.of("Zenona", "Zofia", "Zuzanna", "Żaklina", "Żaneta", "Żanna"), names());
		ListView list = (ListView) page(letter, CategoryElementsElement.class, 1)
				.findViewById(R.id.category_elements_fragment_list_view);
		assertEquals(6, list.getAdapter().getCount());

		// The letter then holds 56 names. The read filter keeps the 2 names marked read, and the
		// unread filter keeps 56 − 2 = 54, which needs two pages.
		TestDatabase.addNames("Z", 1, 50);
		TestDatabase.sql("UPDATE DATA SET is_read=1 WHERE name IN ('ZOFIA', 'ŻANNA')");
		// Each filter button reloads dataArray and partsArray, and idle() lets that finish before
		// the counts are read.
		letter.findViewById(R.id.category_el_read_button).performClick();
		idle();
		assertEquals(List.of("Zofia", "Żanna"), names());
		assertEquals(2, ArrayStorage.partsArray.size());
		letter.findViewById(R.id.category_el_unread_button).performClick();
		idle();
		assertEquals(54, names().size());
		assertFalse(names().contains("Zofia"));
		assertEquals("1/2", text(letter, R.id.page_count_cat_el));
		letter.findViewById(R.id.category_el_all_button).performClick();
		idle();
		assertEquals(56, names().size());
		// Pages hold up to 50 names each, so 56 splits into 50 on page 1 and 6 on page 2.
		assertEquals(50, ((ListView) page(letter, CategoryElementsElement.class, 1)
				.findViewById(R.id.category_elements_fragment_list_view)).getAdapter().getCount());
		assertEquals(6, ((ListView) page(letter, CategoryElementsElement.class, 2)
				.findViewById(R.id.category_elements_fragment_list_view)).getAdapter().getCount());

		letter.findViewById(R.id.back_button_cat_el).performClick();
		assertTrue(letter.isFinishing());
	}

	@Test
	public void tappedNameShowsItsMeaningAndIsMarkedRead() {
		// Clearing the log makes entries 0 and 1 under "EasyTracker" this screen's own start and
		// stop.
		ShadowLog.clear();
		ActivityController<PartsSwitcherActivity> controller = openMeaning(4);
		PartsSwitcherActivity meaning = controller.get();
		assertEquals("Żelisław", text(meaning, R.id.switcher_category_title));
		// The label counts pages from 1, so position 4 out of 6 shows as 5/6.
		assertEquals("5/6", text(meaning, R.id.page_number_switcher_pager));
		assertEquals("Imię pochodzenia słowiańskiego, oznacza „pragnący sławy”.", meaning(meaning));
		// Opening marks only the shown name as read. ŻEGOTA stays unread until it is paged to.
		assertEquals(1, queryInt("SELECT is_read FROM DATA WHERE name='ŻELISŁAW'"));
		assertEquals(0, queryInt("SELECT is_read FROM DATA WHERE name='ŻEGOTA'"));

		meaning.findViewById(R.id.next_wish_button).performClick();
		idle();
		assertEquals("Żywisław", text(meaning, R.id.switcher_category_title));
		assertEquals("6/6", text(meaning, R.id.page_number_switcher_pager));
		meaning.findViewById(R.id.prev_wish_button).performClick();
		// Two steps back from 6/6 land on Żegota, and paging there marks it read as well.
		meaning.findViewById(R.id.prev_wish_button).performClick();
		idle();
		assertEquals("Żegota", text(meaning, R.id.switcher_category_title));
		assertEquals("Imię pochodzenia słowiańskiego, oznacza „zdrobnienie imienia gościsław”.", meaning(meaning));
		assertEquals(1, queryInt("SELECT is_read FROM DATA WHERE name='ŻEGOTA'"));
		// The random button may land on any of the 6 pages, and the label follows it.
		meaning.findViewById(R.id.switcher_random_joke_button).performClick();
		idle();
		int random = ((ViewPager) meaning.findViewById(R.id.pager)).getCurrentItem();
		assertTrue(random >= 0 && random < 6);
		assertEquals((random + 1) + "/6", text(meaning, R.id.page_number_switcher_pager));

		// Stopping the screen logs its stop after the start that setup() logged.
		controller.pause().stop();
		assertEquals("activityStart PartsSwitcherActivity", ShadowLog.getLogsForTag("EasyTracker").get(0).msg);
		assertEquals("activityStop PartsSwitcherActivity", ShadowLog.getLogsForTag("EasyTracker").get(1).msg);
		meaning.findViewById(R.id.switcher_back_button).performClick();
		assertTrue(meaning.isFinishing());
	}

	@Test
	public void nameWhosePartsNoLongerMatchTheListShowsItsOwnMeaning() {
		CategoryElementsActivity letter = openLetter("Męskie", "Z", 24);
		tap((ListView) page(letter, CategoryElementsElement.class, 1)
				.findViewById(R.id.category_elements_fragment_list_view), 2);
		// Removing the first part after the tap leaves the list out of step with the tapped name.
		// The screen then shows only that name's own meaning, on page 1/1.
		ArrayStorage.partsArray.remove(0);
		PartsSwitcherActivity meaning = Robolectric.buildActivity(PartsSwitcherActivity.class,
				shadowOf(letter).getNextStartedActivity()).setup().get();
		idle();
		assertEquals("1/1", text(meaning, R.id.page_number_switcher_pager));
		assertEquals("Imię pochodzenia greckiego, oznacza „należący do zeusa”.", meaning(meaning));
	}

	@Test
	public void favouritesButtonFlipsTheFlagLookAndToast() {
		PartsSwitcherActivity meaning = openMeaning(2).get();
		Button favourite = (Button) meaning.findViewById(R.id.add_to_fav_button);
		// The shadow reports which drawable resource the background was built from, so the flag's
		// look can be checked without rendering.
		assertEquals(R.drawable.add_to_fav_selector, shadowOf(favourite.getBackground()).getCreatedFromResId());

		// Each click flips is_favourite in DATA, shows a matching toast and swaps the background.
		// Two clicks bring all three back to where they started.
		favourite.performClick();
		assertEquals(1, queryInt("SELECT is_favourite FROM DATA WHERE name='ZENON'"));
		assertEquals("Dodano do ulubionych", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.rem_from_fav_selector, shadowOf(favourite.getBackground()).getCreatedFromResId());

		favourite.performClick();
		assertEquals(0, queryInt("SELECT is_favourite FROM DATA WHERE name='ZENON'"));
		assertEquals("Usunięto z ulubionych", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.add_to_fav_selector, shadowOf(favourite.getBackground()).getCreatedFromResId());
	}

	@Test
	public void shareSendsTheMeaningWithSubjectAndFooter() {
		PartsSwitcherActivity meaning = openMeaning(2).get();
		// Sharing wraps an ACTION_SEND text intent in a chooser, so the send intent is read from
		// the chooser's EXTRA_INTENT.
		meaning.findViewById(R.id.pager_share_button).performClick();
		Intent chooser = shadowOf(meaning).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("Znaczenie imienia Zenon", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// The text is trimmed because the stored meaning begins with a newline.
		assertEquals("imię pochodzenia greckiego, oznacza „należący do Zeusa”.\n\nWysłane z aplikacji Znaczenia imion",
				send.getStringExtra(Intent.EXTRA_TEXT).trim());
	}
}
