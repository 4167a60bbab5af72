/*
 * Manages a prepackaged SQLite database with the tables DATA, PARTS, TITLES, CATEGORIES,
 * LANGUAGES, MONTHS, NAME_DAYS and several venue tables, and turns rows into Data, Part, Title,
 * Venue, Month and Category objects or hands back raw Cursors. It extends SQLiteOpenHelper for its
 * file handling and close, not for schema creation. createDataBase checks whether a readable file
 * exists and, if not, lets the helper create an empty one and then overwrites it from a zipped
 * asset. openDataBase stores a read-write handle in sqliteDatabase, and every query goes through
 * that field. Some methods open and close the handle themselves, while the rest expect a caller to
 * have opened it and leave it open.
 */
package com.veltano.znaczeniaimion.dbmapping;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.veltano.znaczeniaimion.categories.Category;
import com.veltano.znaczeniaimion.switcher.Data;
import com.veltano.znaczeniaimion.switcher.Part;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Database class for storing information about data entries.
 *
 */
public class DatabaseOperations extends SQLiteOpenHelper {
	
	/**
	 * Log tag for the diagnostic messages; it is public, so other code can log under the same tag.
	 */
	public static final String DATABASE_TAG = "DATABASE_STATE";
	/**
	 * Handle set by openDataBase and released by close. It is null until the first open, and after
	 * close it still points at the closed database, which is why getSpecificData and
	 * getData(String, String) test isOpen before querying.
	 */
	private SQLiteDatabase sqliteDatabase;
	/**
	 * Absolute path that the platform gives for DB_NAME inside the app's database directory. It is
	 * set once in the constructor and used as the prefix for every file this class opens or
	 * writes.
	 */
	private String DB_PATH;
	/**
	 * Base name shared by the assets: the raw file is read as this name alone, the archive as this
	 * name plus .zip, and the SQL text as this name plus .txt.
	 */
	private static String DB_NAME = "znaczenia_db_pl";
	/**
	 * Kept to reach the assets and to resolve DB_PATH.
	 */
	private final Context context;

	/**
	 * Constructor Takes and keeps a reference of the passed context in order to
	 * access to the application assets and resources.
	 * 
	 * @param context
	 */
	public DatabaseOperations(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		// The name handed to the helper is separate from DB_NAME. getReadableDatabase in
		// createDataBase works on the helper's name, while DB_PATH, used by the other methods, is
		// always derived from DB_NAME.
		super(context, name, factory, version);
		this.context = context;
		DB_PATH = context.getDatabasePath(DB_NAME).getAbsolutePath();
	}

	/**
	 * Left empty because the schema and the rows come from the assets that createDataBase unpacks,
	 * not from SQL in this class.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	/**
	 * Left empty, so a version change passed to the constructor runs no migration and the existing
	 * file stays as it is.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Creates a empty database on the system and rewrites it with your own
	 * database.
	 * */
	public void createDataBase() throws IOException {
		// checkDataBase only tries a read-only open, so any file that SQLite can open counts as
		// present and is never replaced.
		boolean dbExist = checkDataBase();
		if (dbExist) {
			// do nothing - database already exist
			Log.d(DATABASE_TAG, "Database already exists: " + dbExist);

		} else {

			// By calling this method and empty database will be created into
			// the
			// default system path
			// of your application so we are going to be able to overwrite that
			// database with our database.
			dbExist = this.getReadableDatabase() != null;
			Log.d(DATABASE_TAG, "Database creation status: " + dbExist);
			// A decompression failure is rethrown as an Error, which a catch for Exception or
			// IOException does not stop. This branch therefore never surfaces the IOException that
			// the method declares.
			try {
				Log.d(DATABASE_TAG, "Decompressing database started!: "
						+ dbExist);
				decompressDataBase();
			} catch (IOException e) {
				e.printStackTrace();
				throw new Error("Error decompressing database");
			}
		}
	}

	/**
	 * Open the database, so we can query it
	 * 
	 * @return boolean
	 */
	public boolean openDataBase() throws SQLException {
		// openDatabase throws SQLiteException instead of returning null when it cannot open the
		// file, so whenever this call returns, the result is true. Each call replaces the field,
		// so a handle opened earlier and not closed can no longer be reached through it.
		sqliteDatabase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
				SQLiteDatabase.OPEN_READWRITE);
		return sqliteDatabase != null;
	}

	@Override
	public synchronized void close() {

		// Closes the handle that openDataBase stored, and super.close then closes any database the
		// helper holds, such as the one from getReadableDatabase. The field keeps the closed
		// object rather than being reset to null.
		if (sqliteDatabase != null && sqliteDatabase.isOpen()) {
			sqliteDatabase.close();
		}

		super.close();
	}

	/**
	 * Check if the database already exist - it prevents re copying the file
	 * each time you open the application.
	 * 
	 * @return true if it exist, false if it doesn't
	 */
	private boolean checkDataBase() {
		// The trial handle is closed right away, so the check leaves nothing open. An
		// SQLiteException from the open is logged and read as "no database yet".
		SQLiteDatabase checkDB = null;

		try {
			String myPath = DB_PATH + DB_NAME;
			checkDB = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);
		} catch (SQLiteException e) {
			// database does't exist yet.
			e.printStackTrace();
		}

		if (checkDB != null) {
			checkDB.close();
		}

		return checkDB != null ? true : false;
	}

	/*
	 * Load and operate on SQLite database, saved as a text file
	 */

	public void createDBFromSQLQuery() throws IOException {
		// Reads the text asset whole into memory in 1024-byte chunks, each one decoded with the
		// platform default charset.
		InputStream myInput = context.getAssets().open(DB_NAME + ".txt");

		StringBuffer fileIntoString = new StringBuffer("");
		byte[] buffer = new byte[1024];

		// Assuming that Db is text file
		int read;
		while ((read = myInput.read(buffer)) != -1) {
			fileIntoString.append(new String(buffer, 0, read));
		}
		myInput.close();

		String sqlQuery = fileIntoString.toString();

		// The log shows the first 1000 characters. substring throws
		// StringIndexOutOfBoundsException when the text is shorter than that, and then no
		// statement runs.
		Log.d(DATABASE_TAG,
				"loaded query length: " + sqlQuery.substring(0, 1000));

		// The statements run against the handle from openDataBase, so the target file must already
		// exist. close afterwards releases it, along with any handle a caller held.
		openDataBase();
		// execSQL runs a single statement, so the text is run statement by statement.
		for (String statement : sqlQuery.split(";\n")) {
			// Splitting on a semicolon followed by a newline means each statement must end its
			// line with the semicolon. Pieces that are only whitespace, such as the text after the
			// last separator, are skipped.
			if (statement.trim().length() > 0) {
				sqliteDatabase.execSQL(statement);
			}
		}
		close();
	}

	/**
	 * Decompress a zip file containing the database to the database location on
	 * the device system.
	 * */
	public void decompressDataBase() throws IOException {
		// Open your zip file as a Stream
		InputStream zipInputStream = context.getAssets().open(DB_NAME + ".zip");

		// Called by createDataBase after the helper has made its empty file. The archive is read
		// from the assets as DB_NAME plus .zip.
		ZipInputStream zis = new ZipInputStream(zipInputStream);
		Log.d(DATABASE_TAG, "zip file created");

		byte[] buffer = new byte[1024];

		// Each entry is written to a file named DB_PATH followed by the entry name.
		// FileOutputStream truncates any file already there, and entry names are used exactly as
		// stored in the archive.
		ZipEntry ze = zis.getNextEntry();
		Log.d(DATABASE_TAG, "zip entry intercepted");
		while (ze != null) {
			String fileName = ze.getName();
			File newFile = new File(DB_PATH + fileName);
			Log.d(DATABASE_TAG, "file unzip : " + newFile.getAbsoluteFile());

			FileOutputStream fos = new FileOutputStream(newFile);

			int len;
			// read returns -1 at the end of the current entry, which ends this copy. getNextEntry
			// then moves on to the next entry, or returns null after the last one.
			while ((len = zis.read(buffer)) > 0) {
				fos.write(buffer, 0, len);
			}

			fos.close();
			ze = zis.getNextEntry();
		}

		zis.closeEntry();
		zis.close();
		Log.d(DATABASE_TAG, "Done");
	}

	/**
	 * Copies your database from your local assets-folder to the just created
	 * empty database in the system folder, from where it can be accessed and
	 * handled. This is done by transferring bytestream.
	 * */
	public void copyDatabaseFromAssets() throws IOException {
		// Open your local db as the input stream
		InputStream myInput = context.getAssets().open(DB_NAME);

		// Path to the just created empty db
		String outFileName = DB_PATH + DB_NAME;

		// Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(outFileName);

		// transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		// Copies the uncompressed DB_NAME asset byte for byte, 1024 bytes at a time, onto the file
		// at DB_PATH plus DB_NAME, truncating whatever was there.
		int length;
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}

		// Close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();
	}

	// /////////////////////////////////////////////////////////////////////////
	/*
	 *Name day class section
	 */
	
	public ArrayList<Data> getNameDaysData(String name1, String name2) {

		// Looks up both names case-insensitively and returns zero, one or two Data objects, in the
		// order name1 then name2. A name with no row adds nothing, so the list's size tells how
		// many matched, and only the first matching row per name is read. The method opens and
		// closes the database itself.
		openDataBase();
		ArrayList<Data> dataArray = new ArrayList<>(); 
		Data data = new Data();
		Data data2 = new Data();
		
		// String.valueOf turns a null name into the text "null", so a null argument searches for
		// that word instead of failing on the bind.
		Cursor cursor = sqliteDatabase.rawQuery("SELECT * FROM DATA WHERE NAME=? COLLATE NOCASE;", new String[] {String.valueOf(name1)});
		
		if (cursor.getCount() != 0) {
			cursor.moveToFirst();
			Log.e("ZNACZENIA", "1db name1= " + name1);
			Log.e("ZNACZENIA", "1db name2= " + name2);
			
				data.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
				data.setCategory_id(cursor.getInt(cursor.getColumnIndex("category_id")));
				data.setIs_favourite(cursor.getInt(cursor.getColumnIndex("is_favourite")));
				data.setIs_read(cursor.getInt(cursor.getColumnIndex("is_read")));
				data.setName(cursor.getString(cursor.getColumnIndex("name")));
			
			dataArray.add(data);

		}
		cursor.close();
		 
		// The same query is reused for name2. Passing the same name twice puts two copies of the
		// same row in the list.
		cursor = sqliteDatabase.rawQuery("SELECT * FROM DATA WHERE NAME=? COLLATE NOCASE;", new String[] {String.valueOf(name2)});
		
		if (cursor.getCount() != 0) {
			cursor.moveToFirst();
			Log.e("ZNACZENIA", "2db name1= " + name1);
			Log.e("ZNACZENIA", "2db name2= " + name2);
			data2.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
			data2.setCategory_id(cursor.getInt(cursor.getColumnIndex("category_id")));
			data2.setIs_favourite(cursor.getInt(cursor.getColumnIndex("is_favourite")));
			data2.setIs_read(cursor.getInt(cursor.getColumnIndex("is_read")));
			data2.setName(cursor.getString(cursor.getColumnIndex("name")));
		
		dataArray.add(data2);

	}
		cursor.close();
		close();
		
		return dataArray;
	}
	
	/**
	 * True only when a row with this id has IS_FAVOURITE equal to 1, so an unknown id gives false.
	 * The method opens and closes the handle.
	 */
	public boolean isFavourite(int dataId) {
		
		openDataBase();
		boolean state;
		
		Cursor c = sqliteDatabase.rawQuery("SELECT IS_FAVOURITE FROM DATA WHERE _ID=" + dataId + " AND IS_FAVOURITE=1;", null); 
		
		if (c.getCount() > 0) {
			state = true;
		} else {
			state = false;
		}
		c.close();
		close();
		
		return state;
	}
	
	/**
	 * Matches the name case-insensitively. Unlike the int overload it neither opens nor closes, so
	 * the handle must already be open. If several rows share the name, any one of them being a
	 * favourite makes this true.
	 */
	public boolean isFavourite(String name) {

		boolean state;

		Cursor c = sqliteDatabase.rawQuery("SELECT IS_FAVOURITE FROM DATA WHERE NAME=? COLLATE NOCASE AND IS_FAVOURITE=1;", new String[] {String.valueOf(name)}); 

		if (c.getCount() > 0) {
			state = true;
		} else {
			state = false;
		}
		c.close();

		return state;
	}
	
	/**
	 * Check if name event is within 3 month from current month
	 */
	public boolean checkIfUpcoming(int id, int currentMonth) {
		
		// currentMonth must use the same numbering as month_id. The modulo below only compares
		// correctly when both values run over the same twelve consecutive numbers. The method
		// opens and closes the database.
		boolean state = false;
		openDataBase();
		Cursor c = sqliteDatabase.rawQuery("SELECT * FROM CONST_VENUES WHERE CATEGORY_ID=" + id + ";" , null);
		
		if (c.getCount() > 0) {
			
			c.moveToFirst();
			
			int monthId = c.getInt(c.getColumnIndex("month_id"));
			Log.d(DATABASE_TAG, "monthID: " + monthId);
			Log.d(DATABASE_TAG, "month name: " + c.getString(c.getColumnIndex("name")));
			
			// Only a month one to three ahead counts, across the year's end too: currentMonth 11
			// and monthId 1 are two ahead, and the same month gives false. Only the first
			// CONST_VENUES row of the category is used, and no row gives false.
			int monthsAhead = (monthId - currentMonth + 12) % 12;
			if (monthsAhead == 1 || monthsAhead == 2 || monthsAhead == 3) {
				state = true;
			} else {
				state = false;
			}
		} 
		c.close();
		close();
		return state;
	}
	
	/**
	 * Add new language to a database
	 * 
	 * @param name
	 * @return 
	 */
	public long addLanguage(String name){

		// Inserts only when no LANGUAGES row has exactly this name; this comparison is
		// case-sensitive, unlike the DATA lookups. It returns the new row id, and -1 both for a
		// duplicate and for a failed insert. The handle must already be open.
		ContentValues values = new ContentValues();
		long newRowId = -1;

		Cursor cursor = sqliteDatabase.rawQuery("SELECT * FROM LANGUAGES WHERE NAME =?;", new String[] {String.valueOf(name)});

		Log.d(DATABASE_TAG, "Cursor size: " + cursor.getCount());

		if (cursor.getCount() == 0) {
			values.put("name", name);
			newRowId = sqliteDatabase.insert("languages", null, values);
		} else {
			Log.d(DATABASE_TAG, "Already in DB: " + name);
		}
		
		cursor.close();
		return newRowId;
	}

	public HashMap<String, Month> getMonths() {

		// Builds a map keyed by each month's _id written as a decimal string, so id 3 becomes the
		// key "3" and callers must look it up with a String. An empty MONTHS table gives an empty
		// map, because the loop runs getCount times. The handle must already be open.
		HashMap<String, Month> months = new HashMap<>();

		Cursor cursor = sqliteDatabase.rawQuery("SELECT * FROM MONTHS;",
				null);
		Log.d(DATABASE_TAG, "Cursor size: " + cursor.getCount());
		cursor.moveToFirst();
		Month month;

		for (int i = 0; i < cursor.getCount(); i++) {
			month = new Month();
			month.setMonthId(cursor.getInt(cursor.getColumnIndex("_id")));
			month.setMonthDays(cursor.getInt(cursor
					.getColumnIndex("days_number")));
			month.setMonthName(cursor.getString(cursor.getColumnIndex("name")));
			months.put(cursor.getInt(cursor.getColumnIndex("_id"))+"", month);
			cursor.moveToNext();
		}
		cursor.close();
		return months;
	}
	
	public ArrayList<Venue> getOtherVenues() {
		
		// Copies every OTHER_VENUES row in the order SQLite returns it, with no ORDER BY. Only the
		// id, category id and name are set, so day and month keep Venue's defaults. The handle
		// must already be open.
		ArrayList<Venue> otherVenues = new ArrayList<>();
		
		Cursor cursor = sqliteDatabase.rawQuery("SELECT * FROM OTHER_VENUES;",
				null);
		Log.d(DATABASE_TAG, "Cursor size: " + cursor.getCount());
		cursor.moveToFirst();
		Venue venue;

		for (int i = 0; i < cursor.getCount(); i++) {
			venue = new Venue();
			venue.setVenueId(cursor.getInt(cursor.getColumnIndex("_id")));
			venue.setCategoryId(cursor.getInt(cursor.getColumnIndex("category_id")));
			venue.setVenueName(cursor.getString(cursor.getColumnIndex("name")));
			otherVenues.add(venue);
			cursor.moveToNext();
		}
		cursor.close();
		return otherVenues;
	}
	
	public String getNameday(int montId, int day) {
		
		// Returns the value of the first NAME_DAYS row for this month and day. With no such row,
		// moveToFirst fails and getString throws, so callers must pass a date that is in the
		// table. The method opens and closes the database.
		String nameDay;
		openDataBase();
		Cursor c = sqliteDatabase.rawQuery("SELECT VALUE FROM NAME_DAYS WHERE MONTH_ID=" + montId + " AND DAY=" + day + ";", null);
		c.moveToFirst();
		nameDay = c.getString(c.getColumnIndex("value"));
		c.close();
		close();
		
		return nameDay;
	}
	
	public Category getCategory(int categoryId) {
		
		// The placeholder Category(0, "") is always overwritten with the row's id and name. An id
		// with no row makes the getters throw rather than return the placeholder. The method opens
		// and closes the database.
		Category category = new Category(0, "");
		openDataBase();
		Cursor c = sqliteDatabase.rawQuery("SELECT * FROM CATEGORIES WHERE _ID=" + categoryId, null);
		c.moveToFirst();
		category.setId(c.getInt(c.getColumnIndex("_id")));
		category.setName(c.getString(c.getColumnIndex("name")));
		c.close();
		close();
		return category;
	}
	
	public ArrayList<Venue> getVenues() {

		// Merges the constant venues, sorted by month then day, with one yearly venue. Example:
		// constant rows on 3/10, 4/2 and 4/20 and a yearly venue on 4/5 give 3/10, 4/2, 4/5, 4/20.
		// A yearly venue on the same day as a constant one goes after it, because only a strictly
		// later day triggers the insert. The handle must already be open.
		Venue venue;
		ArrayList<Venue> venues = new ArrayList<>();
		Venue venue2 = new Venue();
	
		Cursor cursor = sqliteDatabase.rawQuery("SELECT * FROM CONST_VENUES ORDER BY MONTH_ID, DAY;",
				null);
		Log.d(DATABASE_TAG, "Cursor size: " + cursor.getCount());
		
		cursor.moveToFirst();

		// The year comes from the device clock at call time, so which VAR_VENUES row is used
		// depends on the current date and on nothing passed in.
		int year = Calendar.getInstance().get(Calendar.YEAR);
		int day;
		int monthID;
		int currentMonthID;
		// Only the first VAR_VENUES row of the current calendar year is read, so at least one must
		// exist. It goes into the list once, before the first CONST_VENUES row that falls after it,
		// or last.
		Cursor cursor2 = sqliteDatabase.rawQuery("SELECT * FROM VAR_VENUES WHERE YEAR=" + year + ";", null);
		cursor2.moveToFirst();
		// day and monthID keep the yearly venue's date for the comparisons in the loop below,
		// while venue2 holds the same values plus the year.
		day = cursor2.getInt(cursor2.getColumnIndex("day"));
		monthID = cursor2.getInt(cursor2.getColumnIndex("month_id"));
		venue2.setVenueId(cursor2.getInt(cursor2.getColumnIndex("_id")));
		venue2.setCategoryId(cursor2.getInt(cursor2.getColumnIndex("category_id")));
		venue2.setVenueDay(cursor2.getInt(cursor2.getColumnIndex("day")));
		venue2.setVenueYear(cursor2.getInt(cursor2.getColumnIndex("year")));
		venue2.setVenueMonthID(cursor2.getInt(cursor2.getColumnIndex("month_id")));
		venue2.setVenueName(cursor2.getString(cursor2.getColumnIndex("name")));
		cursor2.close();
		
		for (int i = 0; i < cursor.getCount(); i++) {
			
			venue = new Venue();
			currentMonthID = cursor.getInt(cursor.getColumnIndex("month_id"));
			
			// venue2 is null once it has been added.
			if (venue2 != null && (currentMonthID > monthID
					|| currentMonthID == monthID && cursor.getInt(cursor.getColumnIndex("day")) > day)) {
				venues.add(venue2);
				venue2 = null;
			}
			
			// Constant venues get no year; only venue2 receives setVenueYear.
			venue.setVenueId(cursor.getInt(cursor.getColumnIndex("_id")));
			venue.setCategoryId(cursor.getInt(cursor.getColumnIndex("category_id")));
			venue.setVenueDay(cursor.getInt(cursor.getColumnIndex("day")));
			venue.setVenueMonthID(cursor.getInt(cursor.getColumnIndex("month_id")));
			venue.setVenueName(cursor.getString(cursor.getColumnIndex("name")));
			
			venues.add(venue);
			
			cursor.moveToNext();
				
		}
		
		// Reached when no constant venue falls after the yearly date, including when CONST_VENUES
		// is empty, so the yearly venue is still returned as the last element.
		if (venue2 != null) {
			venues.add(venue2);
		}
		cursor.close();
		
		return venues;
	}
	
public ArrayList<Venue> getConstVenues() {
		
		// Returns the same rows in the same order as the constant part of getVenues, without the
		// yearly venue. The handle must already be open.
		ArrayList<Venue> constVenues = new ArrayList<>();
		
		Cursor cursor = sqliteDatabase.rawQuery("SELECT * FROM CONST_VENUES ORDER BY MONTH_ID, DAY;",
				null);
		Log.d(DATABASE_TAG, "Cursor size: " + cursor.getCount());
		cursor.moveToFirst();
		Venue venue;

		for (int i = 0; i < cursor.getCount(); i++) {
			
			venue = new Venue();
			venue.setVenueId(cursor.getInt(cursor.getColumnIndex("_id")));
			venue.setCategoryId(cursor.getInt(cursor.getColumnIndex("category_id")));
			venue.setVenueDay(cursor.getInt(cursor.getColumnIndex("day")));
			venue.setVenueMonthID(cursor.getInt(cursor.getColumnIndex("month_id")));
			venue.setVenueName(cursor.getString(cursor.getColumnIndex("name")));
			
			cursor.moveToNext();
			constVenues.add(venue);
		}
		cursor.close();
		
		return constVenues;
	}
	
	/*********************************************************************************************************/
	
	/*
	 * Favourities section
	 */
	
	/**
	 * Get all favourite parts
	 * @return
	 */
	public ArrayList<Part> getFavourities() {
		
		// For each favourite DATA row, reads the first PARTS row with that data id, so the result
		// holds exactly one Part per favourite, in DATA's row order. Every favourite needs at
		// least one PARTS row, or the getters on the empty inner cursor throw. No language filter
		// is applied, so that first PARTS row may be in any language. The handle must already be
		// open.
		ArrayList<Part> favItems = new ArrayList<>();
		Part part;
		Cursor cursor;
		
		Cursor cursor2 = sqliteDatabase.rawQuery("SELECT _ID FROM DATA WHERE IS_FAVOURITE=1;", null);
		Log.d(DATABASE_TAG, "Cursor size: " + cursor2.getCount());
		cursor2.moveToFirst();
		
		for (int i = 0; i < cursor2.getCount(); i++) {
			
			part = new Part();
			
			cursor = sqliteDatabase.rawQuery("SELECT * FROM PARTS WHERE DATA_ID=" + cursor2.getInt(cursor2.getColumnIndex("_id")) + ";", null);
			cursor.moveToFirst();
			part.setId(cursor.getInt(cursor.getColumnIndex("_id")));
			part.setCategoryId(cursor.getInt(cursor.getColumnIndex("category_id")));
			part.setData_id(cursor.getInt(cursor.getColumnIndex("data_id")));
			part.setGraphicId(cursor.getInt(cursor.getColumnIndex("graphic_id")));
			part.setLanguageId(cursor.getInt(cursor.getColumnIndex("language_id")));
			part.setPositionNumber(cursor.getInt(cursor.getColumnIndex("position_number")));			
			part.setValue(cursor.getString(cursor.getColumnIndex("value")));
			
			cursor.close();
			cursor2.moveToNext();
			favItems.add(part);
			
		}
		cursor2.close();
		
		
		return favItems;
	}
	
	public ArrayList<Data> getFavouritiesData() {
		
		// Returns the favourite DATA rows sorted by name, ignoring case. Each name is rewritten
		// with an upper-case first character and the rest lower-case, so "ANNA" becomes "Anna".
		// The handle must already be open.
		ArrayList<Data> favData = new ArrayList<>();
		Data data;
		
		Cursor cursor = sqliteDatabase.rawQuery("SELECT * FROM DATA WHERE IS_FAVOURITE=1 ORDER BY NAME COLLATE NOCASE;", null);
		Log.d(DATABASE_TAG, "Cursor size: " + cursor.getCount());
		cursor.moveToFirst();
		
		for (int i = 0; i < cursor.getCount(); i++) {
			
			data = new Data();
			data.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
			data.setCategory_id(cursor.getInt(cursor.getColumnIndex("category_id")));
			data.setIs_favourite(cursor.getInt(cursor.getColumnIndex("is_favourite")));
			data.setIs_read(cursor.getInt(cursor.getColumnIndex("is_read")));
			
			String name = cursor.getString(cursor.getColumnIndex("name"));
			// substring(0, 1) throws on an empty name and a null name throws as well, so every
			// stored name needs at least one character. toUpperCase and toLowerCase follow the
			// default locale.
			String first = name.substring(0, 1);
			String rest = name.substring(1, name.length());
			first = first.toUpperCase();
			rest = rest.toLowerCase();
			
			Log.e("ZNACZENIA", "first: " + first + " rest: " + rest);
			
			data.setName(first + rest);
			
			cursor.moveToNext();
			favData.add(data);
			
		}
		cursor.close();
		
		
		return favData;
	}
	
	/*********************************************************************************************************/	
	
	public ArrayList<Part> findItems(String searchString) {

		// Substring search in PARTS.value: the term is wrapped in % on both sides, so "ro" matches
		// any value containing "ro". A % or _ in the input acts as a LIKE wildcard. SQLite's LIKE
		// ignores case only for ASCII letters, and the results are not ordered. The handle must
		// already be open.
		ArrayList<Part> foundItems = new ArrayList<>();
		Part part;

		Cursor cursor = sqliteDatabase.rawQuery("SELECT * FROM PARTS WHERE VALUE LIKE ?;", new String[] {"%" + searchString + "%"});
		Log.d(DATABASE_TAG, "Cursor size: " + cursor.getCount());
		cursor.moveToFirst();

		for (int i = 0; i < cursor.getCount(); i++) {

			part = new Part();
			part.setId(cursor.getInt(cursor.getColumnIndex("_id")));
			part.setCategoryId(cursor.getInt(cursor.getColumnIndex("category_id")));
			part.setData_id(cursor.getInt(cursor.getColumnIndex("data_id")));
			part.setGraphicId(cursor.getInt(cursor.getColumnIndex("graphic_id")));
			part.setLanguageId(cursor.getInt(cursor.getColumnIndex("language_id")));
			part.setPositionNumber(cursor.getInt(cursor.getColumnIndex("position_number")));			
			part.setValue(cursor.getString(cursor.getColumnIndex("value")));
			
			cursor.moveToNext();
			foundItems.add(part);

		}
		cursor.close();


		return foundItems;
	}
	
	/**
	 * Get matching Data entries based on search string
	 * @param searchString
	 * @return
	 */
	
	public ArrayList<Data> findData(String searchString) {

		// Prefix search on DATA.name, unlike findItems, which matches anywhere in the text. "An"
		// matches names that start with An; the results are sorted ignoring case and their names
		// are reformatted as in getFavouritiesData. The handle must already be open.
		ArrayList<Data> foundData = new ArrayList<>();
		Data data;
	
		Cursor cursor = sqliteDatabase.rawQuery("SELECT * FROM DATA WHERE NAME LIKE ? ORDER BY NAME COLLATE NOCASE;",
				new String[] {searchString + "%"});
		Log.d(DATABASE_TAG, "Cursor size: " + cursor.getCount());
		cursor.moveToFirst();

		for (int i = 0; i < cursor.getCount(); i++) {

			data = new Data();
			data.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
			data.setCategory_id(cursor.getInt(cursor.getColumnIndex("category_id")));
			data.setIs_favourite(cursor.getInt(cursor.getColumnIndex("is_favourite")));
			data.setIs_read(cursor.getInt(cursor.getColumnIndex("is_read")));
			
			String name = cursor.getString(cursor.getColumnIndex("name"));
			String first = name.substring(0, 1);
			String rest = name.substring(1, name.length());
			first = first.toUpperCase();
			rest = rest.toLowerCase();
			
			Log.e("ZNACZENIA", "first: " + first + " rest: " + rest);
			
			data.setName(first + rest);
			
			cursor.moveToNext();
			foundData.add(data);

		}
		cursor.close();


		return foundData;
	}
	
	
	/*******************************************************************************************************/
	
	/*
	 * Languages table section.
	 */

	public Cursor getLanguages(String name) {

		// Returns a cursor over every LANGUAGES row with no selection arguments. The caller must
		// close it, and it can only be read while the handle stays open.
		String[] resultLanguages = null;

		Cursor cursor = sqliteDatabase.rawQuery(
				"SELECT * FROM LANGUAGES;",
				resultLanguages);

		return cursor;
	}
	
	/**
	 * Get language ID
	 * @param language
	 * @return
	 */
	
	public int getLanguageId(String language) {
		
		// Exact, case-sensitive match. An unknown language makes getInt throw because moveToFirst
		// found no row, and when names repeat, the first row's id is returned.
		int id;
		Cursor cursor = sqliteDatabase.rawQuery("SELECT * FROM LANGUAGES WHERE name=?;", new String[] {String.valueOf(language)});
		cursor.moveToFirst();
		id = cursor.getInt(cursor.getColumnIndex("_id"));
		cursor.close();
		
		return id;
	}
	
	/**
	 * remove language from database
	 * @param name
	 */
	public void deleteLanguage(String name) {
		// Deletes every LANGUAGES row whose name is exactly this one. A name that is not there
		// deletes nothing and raises no error.
		sqliteDatabase.execSQL("DELETE FROM LANGUAGES WHERE NAME =?;", new Object[] {String.valueOf(name)});
	}


	/*
	 * Parts table section.
	 */


	public int getPartsNumber(int languageId, int dataId) {

		// Counts the PARTS rows for one data id in one language: a name with three parts in
		// language 2 gives 3, and none gives 0.
		Cursor cursor = sqliteDatabase.rawQuery("SELECT VALUE FROM PARTS WHERE language_id=" + languageId + " AND data_id=" + dataId + ";", null);
		int i = cursor.getCount();
		cursor.close();    

		return i;
	}

	public int getPartsSize(int languageId) {

		// The logged time covers the rawQuery call only. On Android the rows are fetched when
		// getCount first runs, which is after the timer stops; the same holds for the other timed
		// methods below.
		long startTime = System.currentTimeMillis();

		Cursor cursor = sqliteDatabase.rawQuery("SELECT * FROM PARTS WHERE language_id=" + languageId + ";", null);

		long endTime = System.currentTimeMillis();
		Log.d(DATABASE_TAG, "DATABASE SELECT ALL FROM PARTS QUERY TIME: " + (endTime-startTime));

		int i = cursor.getCount();

		cursor.close(); 
		return i;
	}
	
	/*****************************************************************************************************
	 * 
	 * Rest of a class
	 * */
	
	/**
	 * Set item's is_read to 1
	 * @param dataId
	 */
	
	public void setIsRead(int dataId) {
		
		// Marks one DATA row as read. An unknown id updates nothing and raises no error. Because
		// the method opens and then closes the shared field, a handle the caller was using is
		// closed as well.
		openDataBase();
		sqliteDatabase.execSQL("UPDATE DATA SET IS_READ=1 WHERE _ID=" + dataId + ";");
		close();
	}
	
	
	
	/**
	 * 
	 * @return - random Part array
	 */
	
	public ArrayList<Part> getRandomItem() {
	
		ArrayList<Part> randomItem = new ArrayList<Part>();
		Random r = new Random();
		// The data id is drawn among the DATA rows. An id with no PARTS row makes moveToFirst
		// fail and the getters throw. The database is opened here and left open.
		openDataBase();
		Cursor ids = sqliteDatabase.rawQuery("SELECT _ID FROM DATA;", null);
		// nextInt throws IllegalArgumentException when DATA is empty, because its bound must be
		// positive. Otherwise every row position is equally likely.
		ids.moveToPosition(r.nextInt(ids.getCount()));
		int randomInt = ids.getInt(0);
		ids.close();
		
		Log.d(DATABASE_TAG, "random item: " + randomInt);
		
		// Only the first PARTS row of the drawn id is returned, in any language, wrapped in a
		// one-element list.
		Cursor cursor = sqliteDatabase.rawQuery("SELECT * FROM PARTS WHERE DATA_ID=" + randomInt + ";", null);
		cursor.moveToFirst();
		Part part = new Part();
		part.setId(cursor.getInt(cursor.getColumnIndex("_id")));
		part.setCategoryId(cursor.getInt(cursor.getColumnIndex("category_id")));
		part.setData_id(cursor.getInt(cursor.getColumnIndex("data_id")));
		part.setGraphicId(cursor.getInt(cursor.getColumnIndex("graphic_id")));
		part.setLanguageId(cursor.getInt(cursor.getColumnIndex("language_id")));
		part.setPositionNumber(cursor.getInt(cursor.getColumnIndex("position_number")));			
		part.setValue(cursor.getString(cursor.getColumnIndex("value")));
		
		randomItem.add(part);
		cursor.close();
		
		return randomItem;
	}
	
	/**
	 * Toggle favourite state of an item
	 * @param dataId
	 */
	public boolean addToFavourities(int dataId) {
		
		// Toggles IS_FAVOURITE and returns the new state: a row at 1 becomes 0 and gives false,
		// and any other value becomes 1 and gives true. An unknown id makes getInt throw before
		// any update runs. The method opens and closes the database.
		openDataBase();
		boolean state;
		Cursor c = sqliteDatabase.rawQuery("SELECT IS_FAVOURITE FROM DATA WHERE _ID=" + dataId + ";", null);
		c.moveToFirst();
		
		if (c.getInt(c.getColumnIndex("is_favourite")) == 1) {
			sqliteDatabase.execSQL("UPDATE DATA SET IS_FAVOURITE=0 WHERE _ID=" + dataId + ";");
			state = false;
		} else {
			sqliteDatabase.execSQL("UPDATE DATA SET IS_FAVOURITE=1 WHERE _ID=" + dataId + ";");
			state = true;
		}
		c.close();
		close();
		
		return state;
	}
	
	public boolean addToFavourities(String name) {
	
		// The current flag is read from the first row that matches the name, ignoring case, but
		// the update hits every matching row. Names that repeat therefore all take the new state
		// derived from the first row.
		openDataBase();
		boolean state;
		Cursor c = sqliteDatabase.rawQuery("SELECT IS_FAVOURITE FROM DATA WHERE NAME=? COLLATE NOCASE;", new String[] {String.valueOf(name)});
		c.moveToFirst();
		
		if (c.getInt(c.getColumnIndex("is_favourite")) == 1) {
			sqliteDatabase.execSQL("UPDATE DATA SET IS_FAVOURITE=0 WHERE NAME=? COLLATE NOCASE;", new Object[] {String.valueOf(name)});
			state = false;
		} else {
			sqliteDatabase.execSQL("UPDATE DATA SET IS_FAVOURITE=1 WHERE NAME=? COLLATE NOCASE;", new Object[] {String.valueOf(name)});
			state = true;
		}
		c.close();
		close();
		
		return state;
	}
	
	/**
	 * Get all parts which are not read already 
	 * @param languageId
	 * @param categoryId
	 * @return
	 */
	public ArrayList<Part> getUnReadCategoryParts(int languageId, int categoryId) {
		
	// Runs one DATA query per PARTS row and keeps only the parts whose DATA row has is_read equal
	// to 0. A part whose data id has no DATA row is dropped too. The order follows the PARTS
	// query, and the handle must already be open.
	long startTime = System.currentTimeMillis();
		
		Cursor categoryParts = sqliteDatabase.rawQuery("SELECT * FROM PARTS WHERE language_id=" + languageId + " AND category_id=" + categoryId + ";", null);
		
		long endTime = System.currentTimeMillis();
		
		categoryParts.moveToFirst();
		
		Part part;
		ArrayList<Part> partsArray = new ArrayList<Part>();
		
		for (int k = 0; k < categoryParts.getCount(); k++) {			
			
			// The inner cursor is closed on every pass, including when the part is skipped.
			Cursor data = sqliteDatabase.rawQuery("SELECT * FROM DATA WHERE _id=" + categoryParts.getInt(categoryParts.getColumnIndex("data_id")) + " AND is_read=0;", null);
			
			if(data.getCount() > 0){
				part = new Part();				
				part.setId(categoryParts.getInt(categoryParts.getColumnIndex("_id")));
				part.setCategoryId(categoryParts.getInt(categoryParts.getColumnIndex("category_id")));
				part.setData_id(categoryParts.getInt(categoryParts.getColumnIndex("data_id")));
				part.setGraphicId(categoryParts.getInt(categoryParts.getColumnIndex("graphic_id")));
				part.setLanguageId(categoryParts.getInt(categoryParts.getColumnIndex("language_id")));
				part.setPositionNumber(categoryParts.getInt(categoryParts.getColumnIndex("position_number")));			
				part.setValue(categoryParts.getString(categoryParts.getColumnIndex("value")));
				
				partsArray.add(part);
			}
			
			data.close();
			categoryParts.moveToNext();
			
		}
		
		categoryParts.close();
		
		Log.d(DATABASE_TAG, "DATABASE SELECT ALL FROM PARTS QUERY TIME: " + (endTime-startTime));
		
		return partsArray;
	}
	
	public ArrayList<Part> getReadCategoryParts(int languageId, int categoryId) {
		
	// Mirrors getUnReadCategoryParts with is_read equal to 1. For the same language and category,
	// a part whose flag is neither 0 nor 1 appears in neither list.
	long startTime = System.currentTimeMillis();
		
		Cursor categoryParts = sqliteDatabase.rawQuery("SELECT * FROM PARTS WHERE language_id=" + languageId + " AND category_id=" + categoryId + ";", null);
		
		long endTime = System.currentTimeMillis();
		
		categoryParts.moveToFirst();
		
		Part part;
		ArrayList<Part> partsArray = new ArrayList<Part>();
		
			
		
		for (int k = 0; k < categoryParts.getCount(); k++) {			
			
			Cursor data = sqliteDatabase.rawQuery("SELECT * FROM DATA WHERE _id=" + categoryParts.getInt(categoryParts.getColumnIndex("data_id")) + " AND is_read=1;", null);
			
			if(data.getCount() > 0){
				part = new Part();				
				part.setId(categoryParts.getInt(categoryParts.getColumnIndex("_id")));
				part.setCategoryId(categoryParts.getInt(categoryParts.getColumnIndex("category_id")));
				part.setData_id(categoryParts.getInt(categoryParts.getColumnIndex("data_id")));
				part.setGraphicId(categoryParts.getInt(categoryParts.getColumnIndex("graphic_id")));
				part.setLanguageId(categoryParts.getInt(categoryParts.getColumnIndex("language_id")));
				part.setPositionNumber(categoryParts.getInt(categoryParts.getColumnIndex("position_number")));			
				part.setValue(categoryParts.getString(categoryParts.getColumnIndex("value")));
				
				partsArray.add(part);
			}
			
			data.close();
			categoryParts.moveToNext();
			
		}
		
		categoryParts.close();
		
		
		Log.d(DATABASE_TAG, "DATABASE SELECT ALL FROM PARTS QUERY TIME: " + (endTime-startTime));
		
		return partsArray;
	}
	
	public ArrayList<Part> getCategoryParts(int languageId, int categoryId) {
		
	// Returns all PARTS rows of one language and category, read or not, without the per-row DATA
	// lookups of the two methods above. The handle must already be open.
	long startTime = System.currentTimeMillis();
		
		Cursor categoryParts = sqliteDatabase.rawQuery("SELECT * FROM PARTS WHERE language_id=" + languageId + " AND category_id=" + categoryId + ";", null);
		
		long endTime = System.currentTimeMillis();
		
		categoryParts.moveToFirst();
		
		Part part;
		ArrayList<Part> partsArray = new ArrayList<Part>();
		
		for (int k = 0; k < categoryParts.getCount(); k++) {			
			
			part = new Part();				
			part.setId(categoryParts.getInt(categoryParts.getColumnIndex("_id")));
			part.setCategoryId(categoryParts.getInt(categoryParts.getColumnIndex("category_id")));
			part.setData_id(categoryParts.getInt(categoryParts.getColumnIndex("data_id")));
			part.setGraphicId(categoryParts.getInt(categoryParts.getColumnIndex("graphic_id")));
			part.setLanguageId(categoryParts.getInt(categoryParts.getColumnIndex("language_id")));
			part.setPositionNumber(categoryParts.getInt(categoryParts.getColumnIndex("position_number")));			
			part.setValue(categoryParts.getString(categoryParts.getColumnIndex("value")));						
								
			categoryParts.moveToNext();
			
			partsArray.add(part);
		}
		
		categoryParts.close();
		
		Log.d(DATABASE_TAG, "DATABASE SELECT ALL FROM PARTS QUERY TIME: " + (endTime-startTime));
		
		return partsArray;
	}

	public ArrayList<Part> getDataParts(int languageId, int dataId) {

		// Returns all PARTS rows of one data id in one language, in query order, or an empty list
		// when there are none. Here the timer also spans moveToFirst, which fetches the rows. The
		// handle must already be open.
		long startTime = System.currentTimeMillis();

		Cursor dataParts = sqliteDatabase.rawQuery("SELECT * FROM PARTS WHERE language_id=" + languageId + " AND data_id=" + dataId + ";", null);

		dataParts.moveToFirst();
		long endTime = System.currentTimeMillis();

		Part part;

		ArrayList<Part> partsArray = new ArrayList<Part>();

		for (int k = 0; k < dataParts.getCount(); k++) {

			part = new Part();
			part.setId(dataParts.getInt(dataParts.getColumnIndex("_id")));
			part.setCategoryId(dataParts.getInt(dataParts.getColumnIndex("category_id")));
			part.setData_id(dataParts.getInt(dataParts.getColumnIndex("data_id")));
			part.setGraphicId(dataParts.getInt(dataParts.getColumnIndex("graphic_id")));
			part.setLanguageId(dataParts.getInt(dataParts.getColumnIndex("language_id")));
			part.setPositionNumber(dataParts.getInt(dataParts.getColumnIndex("position_number")));			
			part.setValue(dataParts.getString(dataParts.getColumnIndex("value")));

			dataParts.moveToNext();
			partsArray.add(part);
		}

		dataParts.close();
		Log.d(DATABASE_TAG, "DATABASE SELECT ALL QUERY TIME: " + (endTime-startTime));

		return partsArray;
	}



	/*
	 * Features table section.
	 */

	public Cursor getFeature(int featureId) {

		// Returns the FEATURES cursor positioned before its first row. The caller must move it,
		// read it while the handle is open, and close it.
		long startTime = System.currentTimeMillis();

		Cursor cursor = sqliteDatabase.rawQuery("SELECT * FROM FEATURES WHERE _id=" + featureId + ";", null);

		long endTime = System.currentTimeMillis();
		Log.d(DATABASE_TAG, "DATABASE SELECT ALL QUERY TIME: " + (endTime-startTime));

		return cursor;
	}


	/*
	 * Data_Features table section.
	 */

	public Cursor getDataFeatures(int data_id) {

		// The cursor carries only the FEATURE_ID column of each DATA_FEATURES row for this data
		// id. The caller closes it.
		long startTime = System.currentTimeMillis();

		Cursor cursor = sqliteDatabase.rawQuery("SELECT FEATURE_ID FROM DATA_FEATURES WHERE data_id=" + data_id + ";", null);

		long endTime = System.currentTimeMillis();
		Log.d(DATABASE_TAG, "DATABASE SELECT ALL QUERY TIME: " + (endTime-startTime));


		return cursor;
	}


	/*
	 * Categories table section.
	 */

	public Cursor getCategories() {

		long startTime = System.currentTimeMillis();

		// Cursor over every CATEGORIES row, the table that getReadData, getUnreadData and
		// getData(String, String) search by name. The caller closes it.
		Cursor cursor = sqliteDatabase.rawQuery("SELECT * FROM CATEGORIES;", null);

		long endTime = System.currentTimeMillis();
		Log.d(DATABASE_TAG, "DATABASE SELECT ALL QUERY TIME: " + (endTime-startTime));

		return cursor;
	}


	/*
	 * Abstracts table section.
	 */

	public Cursor getAbstracts(int languageId, int categoryId) {

		long startTime = System.currentTimeMillis();

		// Cursor over the ABSTRACTS rows for one language and category. The caller closes it and
		// must keep the handle open while reading it.
		Cursor cursor = sqliteDatabase.rawQuery("SELECT * FROM ABSTRACTS WHERE language_id=" + languageId + " AND category_id=" + categoryId + ";", null);

		long endTime = System.currentTimeMillis();
		Log.d(DATABASE_TAG, "DATABASE SELECT ALL FROM ABSTRACTS QUERY TIME: " + (endTime-startTime));

		return cursor;
	}


	/*
	 * Data table section.
	 */

	public int getDataSize() {

		// Counts all DATA rows by fetching them, and gives 0 for an empty table.
		long startTime = System.currentTimeMillis();
		Cursor cursor = sqliteDatabase.rawQuery("SELECT * FROM DATA;", null);

		long endTime = System.currentTimeMillis();
		Log.d(DATABASE_TAG, "DATABASE SELECT ALL FROM DATA QUERY TIME: " + (endTime-startTime));

		int size = cursor.getCount();
		cursor.close();
		return size;
	}

	public Cursor getData() {

		long startTime = System.currentTimeMillis();
		// Unlike the overload that takes two strings, this returns a cursor over every DATA row
		// without opening, closing or reformatting names. The caller closes it.
		Cursor cursor = sqliteDatabase.rawQuery("SELECT * FROM DATA;", null);

		long endTime = System.currentTimeMillis();
		Log.d(DATABASE_TAG, "DATABASE SELECT ALL FROM DATA QUERY TIME: " + (endTime-startTime));

		return cursor;
	}
	
	/*
	 * fetch already read data : female or male
	 */

	
	public ArrayList<Data> getReadData(String categoryName, String sex) {

		// Lists read DATA rows of one category whose names start with categoryName, reformatted as
		// in getFavouritiesData. sex is a CATEGORIES name whose _id filters DATA by CATEGORY_ID,
		// so an unknown sex makes getInt throw. When categoryName is "Z", the rows starting with
		// the single prefix held in chars are appended after the main list. The method opens and
		// closes the database.
		openDataBase();
		Log.e("ZNACZENIA", "cursor_size" + sex);
		Cursor cursor = sqliteDatabase.rawQuery(
				"SELECT * FROM CATEGORIES WHERE NAME=?;", new String[] {String.valueOf(sex)});
		Log.e("ZNACZENIA", "cursor_size" + cursor.getCount());
		cursor.moveToFirst();
	
		int idPlci = cursor.getInt(cursor.getColumnIndex("_id"));
		Log.e("ZNACZENIA",
				"id plci: " + idPlci + " categoryName: " + categoryName);

		
		cursor.close();
		
		Cursor cursor2 = null;
		
		// chars holds one prefix, so the loop over it leaves cursor2 as the only cursor it
		// creates.
		String[] chars = new String[] {"\u017b"};
		
		if (categoryName.equals("Z")) {
		
			

			for (int i = 0; i < chars.length; i++) {

				cursor2 = sqliteDatabase.rawQuery(
						"SELECT * FROM DATA WHERE IS_READ=1 AND CATEGORY_ID="
								  + idPlci + " AND NAME LIKE ? ORDER BY NAME COLLATE NOCASE;",
						new String[] {chars[i] + "%"});
			}
		}


		cursor = sqliteDatabase
				.rawQuery(
						"SELECT * FROM DATA WHERE IS_READ=1 AND CATEGORY_ID="
								  + idPlci + " AND NAME LIKE ? ORDER BY NAME COLLATE NOCASE;",
						new String[] {categoryName + "%"});
		cursor.moveToFirst();
		
		Log.e("ZNACZENIA", "cursor_size getReadData()" + cursor.getCount());
				
		ArrayList<Data> dataArray = new ArrayList<Data>();
		Data data;
		for (int i = 0; i < cursor.getCount(); i++) {
		
			data = new Data();
			data.set_id(cursor.getInt(cursor
					.getColumnIndex("_id")));
			data.setCategory_id(cursor.getInt(cursor
					.getColumnIndex("category_id")));
			data.setIs_favourite(cursor.getInt(cursor
					.getColumnIndex("is_favourite")));
			data.setIs_read(cursor.getInt(cursor
					.getColumnIndex("is_read")));
			
			String name = cursor.getString(cursor.getColumnIndex("name"));
			String first = name.substring(0, 1);
			String rest = name.substring(1, name.length());
			first = first.toUpperCase();
			rest = rest.toLowerCase();
			
			Log.e("ZNACZENIA", "first: " + first + " rest: " + rest);
			
			data.setName(first + rest);
			
			dataArray.add(data);
			
			cursor.moveToNext();
		}
		
		// cursor2 stays null unless categoryName was "Z". Its rows follow the main ones, and each
		// part is sorted on its own, so the combined list is not sorted as a whole.
		if(cursor2 != null)
		{
			if (cursor2.getCount() != 0) {

				Log.e("ZNACZENIA", "char read cursor_size" + cursor2.getCount());
				cursor2.moveToFirst();

				for (int i = 0; i < cursor2.getCount(); i++) {
					data = new Data();
					data.set_id(cursor2.getInt(cursor2
							.getColumnIndex("_id")));
					data.setCategory_id(cursor2.getInt(cursor2
							.getColumnIndex("category_id")));
					data.setIs_favourite(cursor2.getInt(cursor2
							.getColumnIndex("is_favourite")));
					data.setIs_read(cursor2.getInt(cursor2
							.getColumnIndex("is_read")));

					String name = cursor2.getString(cursor2.getColumnIndex("name"));
					String first = name.substring(0, 1);
					String rest = name.substring(1, name.length());
					first = first.toUpperCase();
					rest = rest.toLowerCase();

					Log.e("ZNACZENIA", "first: " + first + " rest: " + rest);

					data.setName(first + rest);

					dataArray.add(data);

					cursor2.moveToNext();
				}

			}
			cursor2.close();
		}

		cursor.close();
		close();
		
		return dataArray;
	}
	
	/*
	 * fetch non read already data : female or male
	 */

	
	public ArrayList<Data> getUnreadData(String categoryName, String sex) {

		// Same steps as getReadData, but keeps rows with IS_READ equal to 0. The extra prefix rows
		// for "Z" are likewise appended last, and the method opens and closes the database.
		openDataBase();
		Log.e("ZNACZENIA", "cursor_size" + sex);
		Cursor sexCursor = sqliteDatabase.rawQuery(
				"SELECT * FROM CATEGORIES WHERE NAME=?;", new String[] {String.valueOf(sex)});
		Log.e("ZNACZENIA", "cursor_size" + sexCursor.getCount());
		sexCursor.moveToFirst();
	
		int idPlci = sexCursor.getInt(sexCursor.getColumnIndex("_id"));
		Log.e("ZNACZENIA",
				"id plci: " + idPlci + " categoryName: " + categoryName);

		sexCursor.close();
		
		Cursor cursor2 = null;
		
		String[] chars = new String[] {"\u017b"};
		
		if (categoryName.equals("Z")) {
		
			

			for (int i = 0; i < chars.length; i++) {

				cursor2 = sqliteDatabase.rawQuery(
						"SELECT * FROM DATA WHERE IS_READ=0 AND CATEGORY_ID="
								  + idPlci + " AND NAME LIKE ? ORDER BY NAME COLLATE NOCASE;",
						new String[] {chars[i] + "%"});
			}
		}


		Cursor cursor = sqliteDatabase
				.rawQuery(
						"SELECT * FROM DATA WHERE IS_READ=0 AND CATEGORY_ID="
								  + idPlci + " AND NAME LIKE ? ORDER BY NAME COLLATE NOCASE;",
						new String[] {categoryName + "%"});
		cursor.moveToFirst();
		
		Log.e("ZNACZENIA", "cursor_size getReadData()" + cursor.getCount());
				
		ArrayList<Data> dataArray = new ArrayList<Data>();
		Data data;
		for (int i = 0; i < cursor.getCount(); i++) {
			data = new Data();
			data.set_id(cursor.getInt(cursor
					.getColumnIndex("_id")));
			data.setCategory_id(cursor.getInt(cursor
					.getColumnIndex("category_id")));
			data.setIs_favourite(cursor.getInt(cursor
					.getColumnIndex("is_favourite")));
			
			data.setIs_read(cursor.getInt(cursor
					.getColumnIndex("is_read")));
			
			String name = cursor.getString(cursor.getColumnIndex("name"));
			String first = name.substring(0, 1);
			String rest = name.substring(1, name.length());
			first = first.toUpperCase();
			rest = rest.toLowerCase();
			
			Log.e("ZNACZENIA", "first: " + first + " rest: " + rest);
			
			data.setName(first + rest);
			
			dataArray.add(data);
			
			cursor.moveToNext();
		}
		
		if(cursor2 != null){

			if (cursor2.getCount() != 0) {

				Log.e("ZNACZENIA", "char unread cursor_size" + cursor2.getCount());
				cursor2.moveToFirst();

				for (int i = 0; i < cursor2.getCount(); i++) {
					data = new Data();
					data.set_id(cursor2.getInt(cursor2
							.getColumnIndex("_id")));
					data.setCategory_id(cursor2.getInt(cursor2
							.getColumnIndex("category_id")));
					data.setIs_favourite(cursor2.getInt(cursor2
							.getColumnIndex("is_favourite")));
					data.setIs_read(cursor2.getInt(cursor2
							.getColumnIndex("is_read")));

					String name = cursor2.getString(cursor2.getColumnIndex("name"));

					String first = name.substring(0, 1);
					String rest = name.substring(1, name.length());
					first = first.toUpperCase();
					rest = rest.toLowerCase();

					Log.e("ZNACZENIA", "first: " + first + " rest: " + rest);

					data.setName(first + rest);

					dataArray.add(data);

					cursor2.moveToNext();
				}
			}
			cursor2.close();
		}

		cursor.close();
		close();
		
		return dataArray;
	}

	
	public ArrayList<Data> getSpecificData(String aName) {
		
		// Returns at most one Data: the first DATA row whose name matches aName under LIKE, so %
		// and _ in aName act as wildcards. The handle is opened if closed and closed before
		// returning. Because isOpen is called on the field, openDataBase must have run at least
		// once before.
		ArrayList<Data> dataArray = new ArrayList<Data>();
		
		if (!sqliteDatabase.isOpen()) {
			
			openDataBase();
		}
		
		Data data; 
		
			
		Log.e("ZNACZENIA", "getSpecificData name: " + aName);
		// String.valueOf turns a null aName into the text "null", and the upper-case retry below
		// is skipped for null.
		Cursor cursor = sqliteDatabase.rawQuery("SELECT * FROM DATA WHERE NAME LIKE ?;" , new String[] {String.valueOf(aName)});
		
		if (cursor.getCount() == 0) {
			
			if (aName != null) {
				Log.e("ZNACZENIA", "getSpecificData uppercase name: " + aName);
				// SQLite's LIKE ignores case only for ASCII letters, so this retry can find a row
				// whose name differs from aName only in the case of non-ASCII letters.
				String temp = aName.toUpperCase();
				cursor.close();
				cursor = sqliteDatabase.rawQuery("SELECT * FROM DATA WHERE NAME LIKE ?;" , new String[] {temp});
			}
		}
		
		Log.e("ZNACZENIA", "cursor size: " + cursor.getCount());
		
		if (cursor.getCount() != 0) {
			cursor.moveToFirst();
		
			data = new Data();
			data.set_id(cursor.getInt(cursor
					.getColumnIndex("_id")));
			data.setCategory_id(cursor.getInt(cursor
					.getColumnIndex("category_id")));
			data.setIs_favourite(cursor.getInt(cursor
				.getColumnIndex("is_favourite")));
			
			data.setIs_read(cursor.getInt(cursor
				.getColumnIndex("is_read")));
			
			String name = cursor.getString(cursor.getColumnIndex("name"));
			String first = name.substring(0, 1);
			String rest = name.substring(1, name.length());
			first = first.toUpperCase();
			rest = rest.toLowerCase();
			
			Log.e("ZNACZENIA", "first: " + first + " rest: " + rest);
			
			data.setName(first + rest);
		
			dataArray.add(data);

			cursor.close();
		} else {
			cursor.close();	
		}
		
		if (sqliteDatabase.isOpen()) {
			close();
		}
		
		return dataArray;
	}
	
	
	public Part getSpecificPart(String aName) {
		
		// Finds the DATA row the same way as getSpecificData, then copies that row's first PARTS
		// row into a new Part. With no DATA row or no PARTS row, an unfilled Part is returned,
		// never null. The Part's id is taken from the data_id column, so it equals the data id.
		// The handle must already be open.
		Part part = new Part();
		Log.e("ZNACZENIA", "getSpecificPart().name: " + aName);
		Cursor cursor = sqliteDatabase.rawQuery("SELECT * FROM DATA WHERE NAME LIKE ?;" , new String[] {String.valueOf(aName)});
		
		if (cursor.getCount() == 0) {
			
			if (aName != null) {
				Log.e("ZNACZENIA", "getSpecificPart uppercase name: " + aName);
				String temp = aName.toUpperCase();
				cursor.close();
				cursor = sqliteDatabase.rawQuery("SELECT * FROM DATA WHERE NAME LIKE ?;" , new String[] {temp});
			}
		}
		
		if(cursor.getCount() != 0){
		
			cursor.moveToFirst();
			int data_id = cursor.getInt(cursor.getColumnIndex("_id"));
			Cursor cursor2 = sqliteDatabase.rawQuery("SELECT * FROM PARTS WHERE DATA_ID=" + data_id + ";",null);		
			if(cursor2.getCount() != 0){
				cursor2.moveToFirst();		
					part.setId(cursor2.getInt(cursor2
							.getColumnIndex("data_id")));
				part.setValue(cursor2.getString(cursor2
						.getColumnIndex("value")));
				part.setData_id(cursor2.getInt(cursor2
						.getColumnIndex("data_id")));
				part.setPositionNumber(cursor2.getInt(cursor2.getColumnIndex("position_number")));
					part.setGraphicId(cursor2.getInt(cursor2
							.getColumnIndex("graphic_id")));
				part.setCategoryId(cursor2.getInt(cursor2
						.getColumnIndex("category_id")));
					part.setLanguageId(cursor2.getInt(cursor2
							.getColumnIndex("language_id")));
				
			}
			cursor2.close();
		}
		cursor.close();
		
		return part;
	}
	
	
	
	
	public ArrayList<Data> getData(String categoryName, String sex) {

		// Works like getReadData without the IS_READ filter: all rows of the category named by sex
		// whose names start with categoryName, plus the appended prefix rows for "Z". It opens the
		// handle only if closed and closes it at the end, and the field must already hold a handle
		// for isOpen to be called.
		if (!sqliteDatabase.isOpen()) {
			
			openDataBase();
		}

		
		Log.e("ZNACZENIA", "cursor_size" + sex);
		Cursor cursor = sqliteDatabase.rawQuery(
				"SELECT * FROM CATEGORIES WHERE NAME=?;", new String[] {String.valueOf(sex)});
		Log.e("ZNACZENIA", "cursor_size" + cursor.getCount());
		cursor.moveToFirst();
	
		int idPlci = cursor.getInt(cursor.getColumnIndex("_id"));
		Log.e("ZNACZENIA",
				"id plci: " + idPlci + " categoryName: " + categoryName);

		cursor.close();
		
		String[] chars = new String[] {"\u017b"};
		Cursor cursor2 = null;
		
		if (categoryName.equals("Z")) {
			

			for (int i = 0; i < chars.length; i++) {

				cursor2 = sqliteDatabase.rawQuery(
						"SELECT * FROM DATA WHERE CATEGORY_ID="
								  + idPlci + " AND NAME LIKE ? ORDER BY NAME COLLATE NOCASE;",
						new String[] {chars[i] + "%"});
			}
		}


		cursor = sqliteDatabase
				.rawQuery(
						"SELECT * FROM DATA WHERE CATEGORY_ID="
								  + idPlci + " AND NAME LIKE ? ORDER BY NAME COLLATE NOCASE;",
						new String[] {categoryName + "%"});
		cursor.moveToFirst();

		ArrayList<Data> dataArray = new ArrayList<Data>();
		Data data;
		for (int i = 0; i < cursor.getCount(); i++) {
			
			data = new Data();
			data.set_id(cursor.getInt(cursor
					.getColumnIndex("_id")));
			data.setCategory_id(cursor.getInt(cursor
					.getColumnIndex("category_id")));
			data.setIs_favourite(cursor.getInt(cursor
					.getColumnIndex("is_favourite")));
			data.setIs_read(cursor.getInt(cursor
					.getColumnIndex("is_read")));
			
			String name = cursor.getString(cursor.getColumnIndex("name"));
			String first = name.substring(0, 1);
			String rest = name.substring(1, name.length());
			first = first.toUpperCase();
			rest = rest.toLowerCase();
			
			Log.e("ZNACZENIA", "first: " + first + " rest: " + rest);
			
			data.setName(first + rest);
			
			dataArray.add(data);
			
			cursor.moveToNext();
		}
		
		if (cursor2 != null) {
			if (cursor2.getCount() != 0) {

				Log.e("ZNACZENIA", "char cursor_size" + cursor2.getCount());
				cursor2.moveToFirst();

				for (int i = 0; i < cursor2.getCount(); i++) {
					data = new Data();
					data.set_id(cursor2.getInt(cursor2
							.getColumnIndex("_id")));
					data.setCategory_id(cursor2.getInt(cursor2
							.getColumnIndex("category_id")));
					data.setIs_favourite(cursor2.getInt(cursor2
							.getColumnIndex("is_favourite")));
					data.setIs_read(cursor2.getInt(cursor2
							.getColumnIndex("is_read")));

					String name = cursor2.getString(cursor2.getColumnIndex("name"));
					String first = name.substring(0, 1);
					String rest = name.substring(1, name.length());
					first = first.toUpperCase();
					rest = rest.toLowerCase();

					Log.e("ZNACZENIA", "first: " + first + " rest: " + rest);

					data.setName(first + rest);

					dataArray.add(data);

					cursor2.moveToNext();
				}

			}
			cursor2.close();
		}
		
		Log.e("ZNACZENIA", "cursor_size" + cursor.getCount());
		cursor.close();
		
		if (sqliteDatabase.isOpen()) {
			
			close();
		}

		return dataArray;
	}
	
	public ArrayList<Part> getParts(ArrayList<Data> dataArray) {
	
		// Returns one Part per Data in the same order, so index i of the result belongs to
		// dataArray.get(i). A Data with no PARTS row gets an empty Part instead of being skipped,
		// which keeps the indexes aligned. The first PARTS row of any language is used, and the
		// handle must already be open.
		ArrayList<Part> partsArray = new ArrayList<Part>();
		Part part;
		
		for (int i = 0; i < dataArray.size(); i++) {
		
			Cursor cursor = sqliteDatabase.rawQuery(
					"SELECT * FROM PARTS WHERE DATA_ID=" + dataArray.get(i).get_id() + ";", null);
			
			part = new Part();
			
			if (cursor.getCount() != 0) {
			
				cursor.moveToFirst();
			
				
				part.setId(cursor.getInt(cursor
						.getColumnIndex("data_id")));
				part.setValue(cursor.getString(cursor
						.getColumnIndex("value")));
				part.setData_id(cursor.getInt(cursor
						.getColumnIndex("data_id")));
				part.setPositionNumber(cursor.getInt(cursor.getColumnIndex("position_number")));
				part.setGraphicId(cursor.getInt(cursor
						.getColumnIndex("graphic_id")));
				part.setCategoryId(cursor.getInt(cursor
						.getColumnIndex("category_id")));
				part.setLanguageId(cursor.getInt(cursor
						.getColumnIndex("language_id")));
			}
			
			partsArray.add(part);
			cursor.close();
		}
		
		Log.e("ZNACZENIA", "Parts loaded number: " + partsArray.size());
		return partsArray;
	}
	
	/**
	 * GET TITLES SINGLE ENTRY
	 * @param dataArray
	 * @return
	 */
	
	public ArrayList<Title> getTitles(ArrayList<Data> dataArray) {
		
		// Pairs index for index like getParts, reading the first TITLES row for each data id; a
		// missing title gives an empty Title. The Title id is also set from data_id, and the
		// handle must already be open.
		ArrayList<Title> titlesArray = new ArrayList<Title>();
		Title title;
		
		for (int i = 0; i < dataArray.size(); i++) {
		
			Cursor cursor = sqliteDatabase.rawQuery(
					"SELECT * FROM TITLES WHERE DATA_ID=" + dataArray.get(i).get_id() + ";", null);
			
			title = new Title();
			
			if (cursor.getCount() != 0) {
			
				cursor.moveToFirst();
				
				title.setId(cursor.getInt(cursor
						.getColumnIndex("data_id")));
				title.setValue(cursor.getString(cursor
						.getColumnIndex("value")));
				title.setDataId(cursor.getInt(cursor
						.getColumnIndex("data_id")));
				title.setCategoryId(cursor.getInt(cursor
						.getColumnIndex("category_id")));
				title.setLanguageId(cursor.getInt(cursor
						.getColumnIndex("language_id")));
			}
			
			titlesArray.add(title);
			cursor.close();
		}
		
		Log.e("ZNACZENIA", "Parts loaded number: " + titlesArray.size());
		return titlesArray;
	}

	public Cursor getDataIds(int category_id) {

		long startTime = System.currentTimeMillis();

		// Returns a cursor over every column of the DATA rows in this category. The caller closes
		// it.
		Cursor cursor = sqliteDatabase.rawQuery("SELECT * FROM DATA WHERE category_id=" + category_id + ";", null);

		long endTime = System.currentTimeMillis();
		Log.d(DATABASE_TAG, "DATABASE SELECT ALL QUERY TIME: " + (endTime-startTime));


		return cursor;
	}


	/*
	 * Titles table section.
	 */

	public Cursor getTitles(int language_id, int category_id) {

		long startTime = System.currentTimeMillis();

		// This overload returns a cursor over all TITLES rows of one language and category, not
		// one Title per Data. The caller closes it.
		Cursor cursor = sqliteDatabase.rawQuery("SELECT * FROM TITLES WHERE language_id=" + language_id + " AND "
				+ "category_id=" + category_id + ";", null);

		long endTime = System.currentTimeMillis();
		Log.d(DATABASE_TAG, "DATABASE SELECT ALL FROM TITLES QUERY TIME: " + (endTime-startTime));

		return cursor;
	}
}
