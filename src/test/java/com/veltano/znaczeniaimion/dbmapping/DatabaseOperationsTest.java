/*
 * Exercises DatabaseOperations directly against the database that TestDatabase.create() prepares,
 * covering name days, months, venues, upcoming holidays, languages, favourites, read flags and
 * text lookups. Each test gets a fresh instance from setUp. The tests call openDataBase() before
 * most queries and close() after them, and some reopen between calls, so the call order shown is
 * the one these checks depend on. Raw SQL through TestDatabase.sql edits rows between calls to
 * build cases the shipped data lacks, and id() reads keys back, so no expected id is hard-coded.
 */
package com.veltano.znaczeniaimion.dbmapping;

import static com.veltano.znaczeniaimion.TestDatabase.queryInt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.veltano.znaczeniaimion.TestDatabase;
import com.veltano.znaczeniaimion.switcher.Data;
import com.veltano.znaczeniaimion.switcher.Part;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Job 17: the database calls no screen uses, on the shipped database. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseOperationsTest {

	/**
	 * Replaced in setUp before every test, so no state carries over between tests.
	 */
	private DatabaseOperations db;

	@Before
	public void setUp() throws Exception {
		// TestDatabase.sql and queryInt must reach the same rows as this object, because the tests
		// mix raw SQL edits with calls on db.
		db = TestDatabase.create();
	}

	private static int id(String name) {
		// Names are stored upper case in DATA, so callers pass forms such as "ANNA". The lookups
		// under test are compared against this key.
		return queryInt("SELECT _id FROM DATA WHERE name=?", name);
	}

	@Test
	public void nameDaysMonthsAndHolidays() {
		assertEquals("Anny, Joachima", db.getNameday(7, 26));
		// Lower-case "anna" still finds the single upper-case ANNA row, so the match ignores case.
		ArrayList<Data> names = db.getNameDaysData("anna", "Nieznane");
		assertEquals(1, names.size());
		assertEquals(id("ANNA"), names.get(0).get_id());
		assertEquals("Męskie", db.getCategory(2).getName());

		db.openDataBase();
		HashMap<String, Month> months = db.getMonths();
		// The months map is keyed by the month number as a string, so December is under "12" and
		// not under the int 12.
		assertEquals(12, months.size());
		assertTrue(months.containsKey("12"));
		assertEquals(12, db.getConstVenues().size());
		assertEquals(4, db.getOtherVenues().size());
		db.close();
	}

	private List<String> venueNames() throws Exception {
		// The name is read from the private venueName field by reflection, so the list keeps
		// exactly the order getVenues returns.
		Field name = Venue.class.getDeclaredField("venueName");
		name.setAccessible(true);
		List<String> names = new ArrayList<String>();
		// getVenues is called on each use, so the call after the UPDATE below sees the moved row.
		for (Venue venue : db.getVenues()) {
			names.add((String) name.get(venue));
		}
		return names;
	}

	@Test
	public void venuesHoldEveryHolidayAndThisYearsEasterOnceInDateOrder() throws Exception {
		// Zeroing every year leaves no shipped variable venue in the current year. The only one
		// that counts is the Easter row inserted next with this year's number.
		TestDatabase.sql("UPDATE VAR_VENUES SET year=0");
		TestDatabase.sql("INSERT INTO VAR_VENUES(category_id, day, month_id, year, name) VALUES(13, 5, 4, ?, 'Wielkanoc')",
				Calendar.getInstance().get(Calendar.YEAR));
		TestDatabase.sql("INSERT INTO CONST_VENUES(category_id, day, month_id, name) VALUES(19, 21, 3, 'Pierwszy dzień wiosny')");
		TestDatabase.sql("INSERT INTO CONST_VENUES(category_id, day, month_id, name) VALUES(20, 22, 4, 'Dzień Ziemi')");
		db.openDataBase();
		List<String> venues = venueNames();
		// 12 shipped constant venues, plus the 2 inserted here, plus this year's Easter, gives 15.
		assertEquals(15, venues.size());
		// Indices 3 to 7 must come in calendar order: 21 March, then Easter on day 5 of month 4,
		// then 22 April, then the next shipped holiday.
		assertEquals(List.of("Dzień Kobiet", "Pierwszy dzień wiosny", "Wielkanoc", "Dzień Ziemi", "Święto Pracy"),
				venues.subList(3, 8));
		// Moving Easter to 31 December must make it the last of the 15, at index 14. This shows
		// the order comes from the date and not from when the row was inserted.
		TestDatabase.sql("UPDATE VAR_VENUES SET month_id=12, day=31 WHERE name='Wielkanoc'");
		assertEquals("Wielkanoc", venueNames().get(14));
		db.close();
	}

	@Test
	public void upcomingHolidaysAreOneToThreeMonthsAheadAcrossTheNewYear() {
		// Category 1 is New Year (January), category 4 Women's Day (March).
		assertTrue(db.checkIfUpcoming(1, 11));
		// The window wraps across the new year. From month 12, January is one month ahead, and
		// from month 11 it is two.
		assertTrue(db.checkIfUpcoming(1, 12));
		assertTrue(db.checkIfUpcoming(4, 1));
		// From March, a March holiday is zero months ahead, which is outside the one-to-three
		// range.
		assertFalse(db.checkIfUpcoming(4, 3));
		// From November, March is four months ahead, one past the window.
		assertFalse(db.checkIfUpcoming(4, 11));
		// An unknown category id yields false instead of an error.
		assertFalse(db.checkIfUpcoming(99, 1));
	}

	@Test
	public void languagesAreAddedOnceListedAndDeleted() {
		db.openDataBase();
		long added = db.addLanguage("Angielski");
		// One language is already shipped, so the new row gets id 2 and the count becomes 2.
		assertEquals(2, added);
		// Adding the same name again returns -1 and adds nothing, as the count of 2 below
		// confirms.
		assertEquals(-1, db.addLanguage("Angielski"));
		// A null argument lists every language. Each cursor is closed before the next query.
		Cursor languages = db.getLanguages(null);
		assertEquals(2, languages.getCount());
		languages.close();
		assertEquals(2, db.getLanguageId("Angielski"));
		db.deleteLanguage("Angielski");
		languages = db.getLanguages(null);
		assertEquals(1, languages.getCount());
		languages.close();
		db.close();
	}

	@Test
	public void favouritesByNameAndPartsByReadState() {
		db.openDataBase();
		assertFalse(db.isFavourite("anna"));
		// Lower-case "anna" is stored against the upper-case ANNA row. The test reopens the
		// database after this call before querying again.
		assertTrue(db.addToFavourities("anna"));
		db.openDataBase();
		assertTrue(db.isFavourite("Anna"));
		ArrayList<Part> favourites = db.getFavourities();
		assertEquals(1, favourites.size());
		assertEquals(id("ANNA"), favourites.get(0).getData_id());
		db.close();
		// A second add of the same name, written in upper case, is expected to return false.
		assertFalse(db.addToFavourities("ANNA"));

		// Only ZOFIA is marked read, so category 1 splits into 1 read and 20 unread parts out of
		// 21 in total.
		db.setIsRead(id("ZOFIA"));
		db.openDataBase();
		ArrayList<Part> read = db.getReadCategoryParts(1, 1);
		assertEquals(1, read.size());
		assertEquals(id("ZOFIA"), read.get(0).getData_id());
		assertEquals(20, db.getUnReadCategoryParts(1, 1).size());
		assertEquals(21, db.getCategoryParts(1, 1).size());
		db.close();
	}

	@Test
	public void lookupsByTextNameAndId() {
		db.openDataBase();
		// Nine entries contain "słowiańskiego" in their text.
		assertEquals(9, db.findItems("słowiańskiego").size());
		// Lower-case "żaneta" matches the stored "Żaneta", so case folding also covers Polish
		// letters.
		ArrayList<Data> zaneta = db.getSpecificData("żaneta");
		assertEquals("Żaneta", zaneta.get(0).getName());
		db.openDataBase();
		// The stored meaning begins with a newline and a lower-case word. The share test trims
		// text because of this.
		assertEquals("\nimię pochodzenia francuskiego, oznacza „Bóg jest łaskawy”.",
				db.getSpecificPart("żaneta").getValue());
		// An unknown name still returns a Part, with data id 0, rather than null.
		assertEquals(0, db.getSpecificPart("Nieznane").getData_id());
		assertEquals(1, db.getPartsNumber(1, id("ZENON")));
		assertEquals(id("ZENON"), db.getDataParts(1, id("ZENON")).get(0).getData_id());
		assertEquals(1, db.getTitles(zaneta).size());
		db.close();

		Set<Integer> drawn = new HashSet<Integer>();
		for (int i = 0; i < 20; i++) {
			// Each draw closes the database afterwards. Twenty draws that yield more than one
			// distinct data id show the pick is not fixed.
			Part part = db.getRandomItem().get(0);
			assertTrue(part.getValue().startsWith("\nimię pochodzenia"));
			drawn.add(part.getData_id());
			db.close();
		}
		assertTrue(drawn.size() > 1);
	}
}
