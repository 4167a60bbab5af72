/*
 * Shows one letter's names for one sex as a pager of 50-name pages. onCreate reads the extras and
 * binds the views, then calls loadData. loadData queries the chosen list into ArrayStorage and
 * sets a new pager adapter. The all, read and unread buttons change the static categoryCollection
 * and reload. Because that field is static, the chosen list is kept the next time the screen
 * opens.
 */
package com.veltano.znaczeniaimion.elements;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.veltano.znaczeniaimion.ArrayStorage;
import com.veltano.znaczeniaimion.R;
import com.veltano.znaczeniaimion.dbmapping.DatabaseOperations;
import com.veltano.znaczeniaimion.settings.AppStates;

/**
 * Names of one sex starting with one letter (extras SEX, CATEGORY_ID, CATEGORY_NAME), 50 a page.
 * categoryCollection chooses all, read or unread names; CategoryElementsElement hands it on as
 * CATEGORY_COLLECTION.
 */
public class CategoryElementsActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Static, so the choice outlives this activity; TestDatabase.create puts it back to the all
	 * list between tests.
	 */
	public static int categoryCollection = AppStates.CATEGORY_ALL_LIST;
	/**
	 * The counter the visible page writes "page/pages" into.
	 */
	public static TextView currentPageNumber;
	private ViewPager pager;
	private String sex;
	private String categoryName;
	private int categoryId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category_elements_pager);

		Bundle extras = getIntent().getExtras();
		sex = extras.getString("SEX");
		categoryId = extras.getInt("CATEGORY_ID");
		categoryName = extras.getString("CATEGORY_NAME");

		((TextView) findViewById(R.id.category_title_cat_el)).setText(categoryName);
		// Static, so the page fragments can write into it without a reference to this activity; it
		// always points at the most recently created screen's view.
		currentPageNumber = (TextView) findViewById(R.id.page_count_cat_el);
		pager = (ViewPager) findViewById(R.id.pager_category_elements);
		findViewById(R.id.back_button_cat_el).setOnClickListener(this);
		findViewById(R.id.category_el_all_button).setOnClickListener(this);
		findViewById(R.id.category_el_read_button).setOnClickListener(this);
		findViewById(R.id.category_el_unread_button).setOnClickListener(this);

		// Runs last because loadData needs both currentPageNumber and pager bound.
		loadData();
	}

	/**
	 * Fills ArrayStorage.dataArray with the names of the list chosen by categoryCollection and
	 * partsArray with their parts at the same indexes, then pages them.
	 */
	private void loadData() {
		DatabaseOperations databaseOperations = new DatabaseOperations(this, "database", null, 1);
		// Each query closes the database; getData needs it opened once, getParts open.
		if (categoryCollection == AppStates.CATEGORY_READ_LIST) {
			ArrayStorage.dataArray = databaseOperations.getReadData(categoryName, sex);
		} else if (categoryCollection == AppStates.CATEGORY_UNREAD_LIST) {
			ArrayStorage.dataArray = databaseOperations.getUnreadData(categoryName, sex);
		} else {
			databaseOperations.openDataBase();
			ArrayStorage.dataArray = databaseOperations.getData(categoryName, sex);
		}
		// Opened again because each query above leaves the database closed. The parts are fetched
		// for exactly the list just stored, which keeps the two lists in step.
		databaseOperations.openDataBase();
		ArrayStorage.partsArray = databaseOperations.getParts(ArrayStorage.dataArray);
		databaseOperations.close();

		// Ceiling division by 50: 0 names give 0 pages, 50 give 1, and 51 give (51 + 49) / 50 = 2.
		final int pages = (ArrayStorage.dataArray.size() + 49) / 50;
		// Cleared so the previous list's "page/pages" text does not stay until a page writes a new
		// one.
		currentPageNumber.setText("");
		// A new adapter is set on each load, so the pager rebuilds its pages from the new count
		// after a list switch.
		pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {

			@Override
			public Fragment getItem(int i) {
				CategoryElementsElement fragment = new CategoryElementsElement();
				Bundle args = new Bundle();
				// The pager's item i is sent as page i + 1, so item 0 becomes page 1.
				args.putInt(CategoryElementsElement.ARG_OBJECT, i + 1);
				args.putString("CATEGORY_NAME", categoryName);
				args.putString("SEX", sex);
				fragment.setArguments(args);
				// The page count and category id go in through setters, not in the arguments
				// Bundle.
				fragment.setPages(pages);
				fragment.setCategoryId(categoryId);
				return fragment;
			}

			@Override
			public int getCount() {
				return pages;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button_cat_el:
			finish();
			// Returns instead of breaking, so finishing skips the reload below.
			return;
		case R.id.category_el_all_button:
			categoryCollection = AppStates.CATEGORY_ALL_LIST;
			break;
		case R.id.category_el_read_button:
			categoryCollection = AppStates.CATEGORY_READ_LIST;
			break;
		case R.id.category_el_unread_button:
			categoryCollection = AppStates.CATEGORY_UNREAD_LIST;
			break;
		}
		// Every list button reloads, even when the list already on show is chosen again.
		loadData();
	}
}
