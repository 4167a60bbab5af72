package com.veltano.znaczeniaimion;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.veltano.znaczeniaimion.dbmapping.DatabaseOperations;
import com.veltano.znaczeniaimion.elements.CategoryElementsActivity;
import com.veltano.znaczeniaimion.settings.AppStates;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Test helper: the shipped database as the app unpacks it, and looper waits. */
public class TestDatabase {

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Unpacks the asset as the app does, and clears what the screens keep in statics. */
	public static DatabaseOperations create() throws Exception {
		ArrayStorage.dataArray = null;
		ArrayStorage.partsArray = null;
		ArrayStorage.setDefaultTab = false;
		CategoryElementsActivity.categoryCollection = AppStates.CATEGORY_ALL_LIST;
		DatabaseOperations db = new DatabaseOperations(app(), "database", null, 1);
		db.createDataBase();
		db.close();
		return db;
	}

	public static String path() {
		String dir = app().getDatabasePath("znaczenia_db_pl").getAbsolutePath();
		return dir + "znaczenia_db_pl";
	}

	/** Runs SQL straight on the unpacked file. */
	public static void sql(String statement, Object... args) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path(), null, SQLiteDatabase.OPEN_READWRITE);
		db.execSQL(statement, args);
		db.close();
	}

	public static int queryInt(String query, String... args) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.rawQuery(query, args);
		c.moveToFirst();
		int value = c.getInt(0);
		c.close();
		db.close();
		return value;
	}

	/** Adds count names of a sex (1 female, 2 male) that start with prefix, each with a meaning. */
	public static void addNames(String prefix, int sex, int count) {
		for (int i = 0; i < count; i++) {
			String name = String.format("%sX%02d", prefix, i);
			sql("INSERT INTO DATA(category_id, is_favourite, is_read, name) VALUES(?, 0, 0, ?)", sex, name);
			sql("INSERT INTO PARTS(category_id, data_id, graphic_id, language_id, position_number, value)"
					+ " SELECT ?, _id, 0, 1, 1, '\nznaczenie' FROM DATA WHERE name=?", sex, name);
		}
	}

	/** Runs what the main looper holds, a frame's layout included. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	/** Idles the main looper until the loading task has dismissed its progress dialog. */
	public static void idleUntilLoaded() throws InterruptedException {
		idle();
		for (int i = 0; i < 500 && ShadowDialog.getLatestDialog().isShowing(); i++) {
			Thread.sleep(10);
			idle();
		}
		if (ShadowDialog.getLatestDialog().isShowing()) {
			throw new AssertionError("still loading");
		}
	}
}
