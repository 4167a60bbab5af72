/*
 * Shows the parts of an entry as swipeable pages in a ViewPager and lets the user step through,
 * randomize, favourite and share them. The PART_SWITCHER_COLLECTION_ID extra picks where the pages
 * come from. Category lists load data and parts through DatabaseOperations and cache them in
 * static ArrayStorage fields, using a background task when no parts are cached. Found and
 * favourite lists reuse the cached parts. The adapter is configured through setters before it is
 * attached to the pager. Next and previous read the shared PartsSwitcherElement.position. A
 * BillingHelper rebuilt in onResume decides whether banner ads load, whether shared text gets a
 * footer, and whether the swipe counter's interstitial appears.
 */
package com.veltano.znaczeniaimion.switcher;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltano.znaczeniaimion.ArrayStorage;
import com.veltano.znaczeniaimion.BillingConfiguration;
import com.veltano.znaczeniaimion.R;
import com.veltano.znaczeniaimion.billing.BillingHelper;
import com.veltano.znaczeniaimion.categories.TabCategoryElements;
import com.veltano.znaczeniaimion.dbmapping.DatabaseOperations;
import com.veltano.znaczeniaimion.gui.dialog.AboutUsActivity;
import com.veltano.znaczeniaimion.settings.AppStates;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Random;

public class PartsSwitcherActivity extends FragmentActivity implements
		View.OnClickListener {

	/**
	 * Configured through setters before setAdapter. In the category path without cached parts,
	 * attaching it waits until DataLoaderTask finishes.
	 */
	private PartsSwitcherAdapter partsAdapter;
	private ViewPager partsPager;
	/**
	 * The list handed to the adapter. It is either the shared ArrayStorage.partsArray or a list
	 * fetched from the database for a single DATA_ID.
	 */
	private ArrayList<Part> partsArray;
	private DatabaseOperations dbOperations;
	private Button nextButton, prevButton, shareButton;
	private ImageButton backButton, randomJoke;
	/**
	 * Static, so the subject survives between share clicks. It is reassigned on every share before
	 * use.
	 */
	private static String shareSubject;
	/**
	 * Public and static. The share button converts whatever this holds from HTML to plain text
	 * before sending it.
	 */
	public static String shareText;
	private Context context = this;
	/**
	 * Compared with dataSize to decide whether the cached parts belong to the current data set.
	 * For example, 12 data and 12 parts reuse the cache, while 12 data and 30 parts trigger a
	 * query by DATA_ID.
	 */
	private int partsSize = 0;
	private int dataSize = 0;
	private int languageId = 0;
	/**
	 * Public static views, reachable from other classes without a reference to this activity. They
	 * are reassigned on each onCreate.
	 */
	public static Button favButton;
	public static TextView currentJokeNumber, categoryTitle;
	private BillingHelper billingHelper;
	private RelativeLayout bottomContainer;
	private AdView bottomAdvert;
	private InterstitialAd interstitial;
	/**
	 * Intent extras, kept as a field because loadData and DataLoaderTask.onPostExecute read them
	 * after onCreate returns.
	 */
	private Bundle bundle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.parts_switcher_pager);

		/**
		 * Creating database
		 * instance used by
		 * this activity
		 */
		try {
			// Opens the helper for the database named "database" at schema version 1.
			dbOperations = new DatabaseOperations(getApplicationContext(),
					"database", null, 1);
		} catch (Exception e) {
			// A failure is only reported by a toast. Execution continues into the code below,
			// which uses dbOperations.
			Toast.makeText(getApplicationContext(),
					getString(R.string.exception_occured), Toast.LENGTH_SHORT)
					.show();
		}

		/**
		 * Extras of the intent which
		 * started this activity
		 */
		bundle = getIntent().getExtras();

		/**
		 * Getting current application language name
		 * which is used to look up the language id
		 */
		String languageName = this.getString(R.string.app_language);

		/**
		 * Open database
		 * to retrieve
		 * the language
		 * id used in
		 * data operations
		 */
		dbOperations.openDataBase();

		/**
		 * Getting language id basing on the language
		 * name of application running on the device
		 */
		languageId = dbOperations.getLanguageId(languageName);
		Log.d("ZNACZENIA", "language id: " + languageId);

		// Pages are fragments managed by the support fragment manager, so the adapter needs it to
		// add and restore them.
		partsAdapter = new PartsSwitcherAdapter(getSupportFragmentManager());

		/**
		 * Creating view pager which will
		 * be used to display subsequent elements
		 */
		partsPager = (ViewPager) findViewById(R.id.pager);

		partsPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {

				/**
				 * Counting page swipes
				 * and displaying advert
				 * every 5 swipe
				 */

				SharedPreferences prefs = getSharedPreferences(
						BillingConfiguration.getPrefFileName(),
						Context.MODE_PRIVATE);

				// The counter lives in the billing preference file, so it persists across
				// launches. Trace: nothing stored reads as 1, and selections move it to 2, 3, 4
				// and 5. The fifth selection finds 5, loads the interstitial and resets the
				// counter to 1, so an ad comes every fifth page change.
				if (prefs.getInt("INTERSTITIAL_COUNT_PAGE_SWIPE", 1) == 5) {
					loadInterstitialAd();
					Log.e("IMPORT", "interstitial showed!");
					SharedPreferences.Editor editor = prefs.edit();
					editor.putInt("INTERSTITIAL_COUNT_PAGE_SWIPE", 1);
					editor.commit();
				} else {
					Log.d("IMPORT", "interstitial count incremented");
					SharedPreferences.Editor editor = prefs.edit();
					editor.putInt(
							"INTERSTITIAL_COUNT_PAGE_SWIPE",
							prefs.getInt("INTERSTITIAL_COUNT_PAGE_SWIPE", 1) + 1);
					editor.commit();
				}
			}

		});

		/**
		 * Helper button to add element
		 * to favourites from this
		 * level
		 */
		favButton = (Button) findViewById(R.id.add_to_fav_button);
		// Every button routes to this activity's onClick, which switches on the view id.
		favButton.setOnClickListener(this);

		/**
		 * Similar as 'next_wish_button'
		 * but displays previous element
		 */
		prevButton = (Button) findViewById(R.id.prev_wish_button);
		prevButton.setOnClickListener(this);

		nextButton = (Button) findViewById(R.id.next_wish_button);
		nextButton.setOnClickListener(this);
		currentJokeNumber = (TextView) findViewById(R.id.page_number_switcher_pager);
		categoryTitle = (TextView) findViewById(R.id.switcher_category_title);

		backButton = (ImageButton) findViewById(R.id.switcher_back_button);
		backButton.setOnClickListener(this);

		/**
		 * Sharing button to allow
		 * share only the element which
		 * is displayed
		 */
		shareButton = (Button) findViewById(R.id.pager_share_button);
		shareButton.setOnClickListener(this);

		/**
		 * Displays random element
		 */
		randomJoke = (ImageButton) findViewById(R.id.switcher_random_joke_button);
		randomJoke.setOnClickListener(this);

		// Closed once the language id is read. Later queries reopen the database and close it
		// again around each use.
		dbOperations.close();

		/**
		 * Setting current data set
		 * basing on the app state
		 */
		switch (bundle.getInt(AppStates.PART_SWITCHER_COLLECTION_ID)) {
		case AppStates.CATEGORY_LIST:

			/**
			 * Getting list of all data
			 */
			if (ArrayStorage.dataArray != null) {

				/**
				 * Reusing the stored dataArray
				 */
				dataSize = ArrayStorage.dataArray.size();

			} else {

				/**
				 * No stored dataArray -
				 * loading it from the database
				 */
				ArrayStorage.dataArray = loadData();
				// loadData returns an empty list rather than null when no collection id matches,
				// so dataSize can be 0 here.
				dataSize = ArrayStorage.dataArray.size();

				Log.d("ZNACZENIA", "data size: " + dataSize);
			}

			/**
			 * Check if parts are already
			 * loaded, otherwise load them
			 * in the background
			 */
			if (ArrayStorage.partsArray != null) {
				// Only the count is compared; matching sizes are taken to mean the cached parts
				// belong to the current data.
				partsSize = ArrayStorage.partsArray.size();

				/**
				 * parts match the loaded data
				 */
				if (partsSize == dataSize) {
					Log.d("ZNACZENIA", "equal");
					// When the parts match, the pages are the stored parts and their count comes from
					// the COUNT extra. Otherwise both come from the database for DATA_ID.
					partsArray = ArrayStorage.partsArray;
					// In this branch the page count comes from the COUNT extra, not from the list
					// size.
					partsAdapter.setCount(bundle.getInt("COUNT"));
					partsAdapter.setAllowMultiElementSwitching(true);
					partsAdapter.setAppContext(getApplicationContext());

					Log.d("ZNACZENIA", "bundle: "
							+ bundle.getInt(AppStates.CATEGORY_COLLECTION_ID));
					Log.d("ZNACZENIA", "state: 100");

					if (bundle.getInt(AppStates.CATEGORY_COLLECTION_ID) == AppStates.CATEGORY_ALL_LIST) {
						partsArray = ArrayStorage.partsArray;
						Log.d("ZNACZENIA", "CATEGORY_ALL_LIST");
					}

					if (bundle.getInt(AppStates.CATEGORY_COLLECTION_ID) == AppStates.CATEGORY_READ_LIST) {
						partsArray = ArrayStorage.partsArray;
						Log.d("ZNACZENIA", "CATEGORY_READ_LIST");
					}

					if (bundle.getInt(AppStates.CATEGORY_COLLECTION_ID) == AppStates.CATEGORY_UNREAD_LIST) {
						partsArray = ArrayStorage.partsArray;
						Log.d("ZNACZENIA", "CATEGORY_READ_LIST");
					}
				} else {

					/**
					 * parts do not match
					 * the loaded data
					 */
					Log.d("ZNACZENIA", "not equal");
					// Reopened only for the two DATA_ID queries, then closed again right after.
					dbOperations.openDataBase();
					partsAdapter.setCount(dbOperations.getPartsNumber(
							languageId, bundle.getInt("DATA_ID")));
					partsArray = dbOperations.getDataParts(languageId,
							bundle.getInt("DATA_ID"));
					dbOperations.close();
				}

				Log.d("ZNACZENIA", "data_id: " + bundle.getInt("DATA_ID"));
				Log.d("ZNACZENIA", "category parts selected : "
						+ partsArray.size());

				// Settings shared by both branches; they must all be set before setAdapter below.
				partsAdapter.setDataId(bundle.getInt("DATA_ID"));
				partsAdapter.setLanguageId(languageId);
				partsAdapter.setCategoryId(bundle.getInt("CATEGORY_ID"));
				partsAdapter.setPartsArray(partsArray);
				partsAdapter.setSex(bundle.getString("SEX"));
				partsAdapter.setPosition(bundle.getInt("POSITION"));

				partsPager.setAdapter(partsAdapter);
				// POSITION is restored only when the cached parts are used. In the DATA_ID branch
				// the pager opens at page 0, because the position refers to the full list.
				if (partsSize == dataSize) {
					partsPager.setCurrentItem(bundle.getInt("POSITION"));
				}
			} else {
				// The arguments are ignored by doInBackground. The adapter is attached later in
				// onPostExecute, so until then the pager has no pages.
				DataLoaderTask task = new DataLoaderTask();
				task.execute("param1", "param2");
			}

			break;

		case AppStates.FOUND_LIST:

			// Relies on ArrayStorage.partsArray already holding the found elements. COUNT and
			// POSITION from the extras must match that list.
			partsAdapter.setPartsArray(ArrayStorage.partsArray);
			partsAdapter.setDataId(bundle.getInt("DATA_ID"));
			partsAdapter.setLanguageId(languageId);
			partsAdapter.setCategoryId(bundle.getInt("CATEGORY_ID"));
			partsAdapter.setPosition(bundle.getInt("POSITION"));
			partsAdapter.setCount(bundle.getInt("COUNT"));
			partsAdapter.setSex(bundle.getString("SEX"));
			partsAdapter.setAppContext(getApplicationContext());
			partsAdapter.setAllowMultiElementSwitching(true);
			partsPager.setAdapter(partsAdapter);
			partsPager.setCurrentItem(bundle.getInt("POSITION"));

			break;

		case AppStates.FAVOURITE_LIST:

			// Same setup as the found list, again taking the pages from ArrayStorage.partsArray.
			partsAdapter.setPartsArray(ArrayStorage.partsArray);
			partsAdapter.setAppContext(getApplicationContext());
			partsAdapter.setDataId(bundle.getInt("DATA_ID"));
			partsAdapter.setLanguageId(languageId);
			partsAdapter.setSex(bundle.getString("SEX"));
			partsAdapter.setCategoryId(bundle.getInt("CATEGORY_ID"));
			partsAdapter.setPosition(bundle.getInt("POSITION"));
			partsAdapter.setCount(bundle.getInt("COUNT"));
			partsAdapter.setAllowMultiElementSwitching(true);
			partsPager.setAdapter(partsAdapter);
			partsPager.setCurrentItem(bundle.getInt("POSITION"));

			break;
		}

		// Runs after every branch, including while DataLoaderTask may still be working.
		PartsSwitcherElement.flag = false;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Tracking starts and stops together with the visible lifecycle. The onStop call pairs
		// with this one.
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

	/**
	 * Loading parts data by accessing
	 * database which might last for some time
	 *
	 */
	class DataLoaderTask extends AsyncTask {

		private ProgressDialog progress;

		@Override
		protected void onPreExecute() {
			dbOperations.openDataBase();
			progress = new ProgressDialog(context);
			progress.setMessage(getString(R.string.loading_data));
			progress.setCancelable(false);
			progress.show();
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Object... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Object result) {
			// This runs on the UI thread after doInBackground, so touching the adapter and the
			// pager here is allowed. The database opened in onPreExecute is no longer needed.
			dbOperations.close();
			// Recomputed from the freshly loaded parts. It is the same size comparison as in
			// onCreate, now against the dataSize set there.
			partsSize = ArrayStorage.partsArray.size();

			if (partsSize == dataSize) {
				Log.d("ZNACZENIA", "equal async");
				partsArray = ArrayStorage.partsArray;
				partsAdapter.setCount(bundle.getInt("COUNT"));
				partsAdapter.setAllowMultiElementSwitching(true);
				partsAdapter.setAppContext(getApplicationContext());

				Log.d("ZNACZENIA", "bundle: "
						+ bundle.getInt(AppStates.CATEGORY_COLLECTION_ID));
				Log.d("ZNACZENIA", "state: 100");

				if (bundle.getInt(AppStates.CATEGORY_COLLECTION_ID) == AppStates.CATEGORY_ALL_LIST) {
					partsArray = ArrayStorage.partsArray;
					Log.d("ZNACZENIA", "CATEGORY_ALL_LIST");
				}

				if (bundle.getInt(AppStates.CATEGORY_COLLECTION_ID) == AppStates.CATEGORY_READ_LIST) {
					partsArray = ArrayStorage.partsArray;
					Log.d("ZNACZENIA", "CATEGORY_READ_LIST");
				}

				if (bundle.getInt(AppStates.CATEGORY_COLLECTION_ID) == AppStates.CATEGORY_UNREAD_LIST) {
					partsArray = ArrayStorage.partsArray;
					Log.d("ZNACZENIA", "CATEGORY_READ_LIST");
				}
			} else {
				Log.d("ZNACZENIA", "not equal async");
				dbOperations.openDataBase();
				partsAdapter.setCount(dbOperations.getPartsNumber(languageId,
						bundle.getInt("DATA_ID")));
				partsArray = dbOperations.getDataParts(languageId,
						bundle.getInt("DATA_ID"));
				dbOperations.close();
			}

			Log.d("ZNACZENIA", "data_id: " + bundle.getInt("DATA_ID"));
			Log.d("ZNACZENIA", "category parts selected : " + partsArray.size());

			partsAdapter.setDataId(bundle.getInt("DATA_ID"));
			partsAdapter.setLanguageId(languageId);
			partsAdapter.setCategoryId(bundle.getInt("CATEGORY_ID"));
			partsAdapter.setPartsArray(partsArray);
			partsAdapter.setSex(bundle.getString("SEX"));
			partsAdapter.setPosition(bundle.getInt("POSITION"));

			// The adapter is attached only now, after all setters have run.
			partsPager.setAdapter(partsAdapter);
			if (partsSize == dataSize) {
				partsPager.setCurrentItem(bundle.getInt("POSITION"));
			}

			progress.dismiss();

			super.onPostExecute(result);
		}

		@Override
		protected Object doInBackground(Object... params) {
			// Reads ArrayStorage.dataArray, which onCreate set before starting the task; it uses
			// the database opened in onPreExecute.
			ArrayStorage.partsArray = dbOperations
					.getParts(ArrayStorage.dataArray);
			Log.d("ZNACZENIA", "parts loaded: " + ArrayStorage.partsArray.size());
			return null;
		}

	}

	/**
	 * Picks the query from the CATEGORY_COLLECTION_ID extra: all, read or unread entries for
	 * CATEGORY_NAME and SEX. If none matches it returns an empty list. Each branch also sets the
	 * partsArray field to whatever ArrayStorage.partsArray holds at the time.
	 */
	private ArrayList<Data> loadData() {

		ArrayList<Data> dataArray = new ArrayList<Data>();

		// 100 - all list
		if (bundle.getInt(AppStates.CATEGORY_COLLECTION_ID) == AppStates.CATEGORY_ALL_LIST) {
			dataArray = dbOperations.getData(bundle.getString("CATEGORY_NAME"),
					bundle.getString("SEX"));
			partsArray = ArrayStorage.partsArray;
			Log.d("ZNACZENIA", "CATEGORY_ALL_LIST");
		}

		// 101 - read list
		if (bundle.getInt(AppStates.CATEGORY_COLLECTION_ID) == AppStates.CATEGORY_READ_LIST) {
			dataArray = dbOperations.getReadData(
					bundle.getString("CATEGORY_NAME"), bundle.getString("SEX"));
			partsArray = ArrayStorage.partsArray;
			Log.d("ZNACZENIA", "CATEGORY_READ_LIST");
		}

		// 102 - unread list
		if (bundle.getInt(AppStates.CATEGORY_COLLECTION_ID) == AppStates.CATEGORY_UNREAD_LIST) {
			dataArray = dbOperations.getUnreadData(
					bundle.getString("CATEGORY_NAME"), bundle.getString("SEX"));
			partsArray = ArrayStorage.partsArray;
			Log.d("ZNACZENIA", "CATEGORY_UNREAD_LIST");
		}
		return dataArray;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case R.id.menu_search:
			// CLEAR_TOP reuses an existing TabCategoryElements in the back stack and removes the
			// activities above it, including this one. SEARCH_MODE and the static setDefaultTab
			// flag tell that screen how to open.
			Intent search = new Intent(this, TabCategoryElements.class);
			search.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			search.putExtra("SEARCH_MODE", true);
			ArrayStorage.setDefaultTab = true;
			startActivity(search);
			break;

		case R.id.menu_about_us:
			Intent about = new Intent(this, AboutUsActivity.class);
			startActivity(about);
			break;

		default:
			// Unhandled items go to the superclass. Handled ones fall through to return true,
			// which marks the event as consumed.
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.switcher_back_button:
			this.finish();
			break;
			
		case R.id.switcher_random_joke_button:

			/**
			 * Randomizing list elements
			 */
			Bundle bundle1 = this.getIntent().getExtras();
			int from = 0;
			Random randomizer = new Random();
			int count = bundle1.getInt("COUNT");
			// Gives a page index from 0 to COUNT-1; for example, COUNT 10 gives 0 to 9. It uses
			// the COUNT extra, not the adapter size. Random.nextInt throws
			// IllegalArgumentException when the bound is 0, which happens when COUNT is 0 or
			// missing.
			int random = randomizer.nextInt(count - from) + from;
			partsPager.setCurrentItem(random);
			break;
			
		case R.id.next_wish_button:
			// ViewPager clamps setCurrentItem to the adapter range, so next on the last page and
			// previous on the first page leave the page unchanged.
			partsPager.setCurrentItem(PartsSwitcherElement.position + 1);
			break;
			
		case R.id.prev_wish_button:
			partsPager.setCurrentItem(PartsSwitcherElement.position - 1);
			break;
			
		case R.id.add_to_fav_button:
			// The element stores its outcome text in the static addToFavState, which the toast
			// below shows.
			PartsSwitcherElement.addToFavourities(dbOperations, getApplicationContext());
			Toast.makeText(getApplicationContext(), PartsSwitcherElement.addToFavState, Toast.LENGTH_SHORT).show();
			break;
			
		case R.id.pager_share_button:

			/**
			 * Subject of the shared message
			 */
			PartsSwitcherActivity.shareSubject = getString(R.string.share_subject_joke);
			
			/**
			 * Standard share sheet
			 */
			String howToShare = getString(R.string.share_question);
			Intent sharingIntent = new Intent(
					android.content.Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			// With this flag, returning to the task from the launcher clears the share target's
			// activity out of this task.
			sharingIntent
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			sharingIntent
					.putExtra(
							android.content.Intent.EXTRA_SUBJECT,
							shareSubject + " "
									+ PartsSwitcherActivity.categoryTitle.getText());

			// A footer appended to the shared text unless the purchase check reports the app as
			// bought.
			String bottomText = getString(R.string.wishes_sent_from);
			
			/**
			 * Looking up the additional meaning
			 * when requested - the value is only logged
			 */
			if (PartsSwitcherElement.attachAditionalMeaning == true) {
				dbOperations.openDataBase();
				Log.e("ZNACZENIA", "name searched: " + PartsSwitcherElement.parsedName);
				Part aditionalPart = dbOperations
						.getSpecificPart(PartsSwitcherElement.parsedName);
				String value = aditionalPart.getValue();
				Log.e("ZNACZENIA", "got: " + value);
				dbOperations.close();
			}
			if (PartsSwitcherActivity.categoryTitle != null) {
				// Html.fromHtml parses the markup and toString keeps only the characters, so tags
				// such as <b> are dropped from the shared text.
				PartsSwitcherActivity.shareText = Html
						.fromHtml(PartsSwitcherActivity.shareText).toString();
			}

			/**
			 * Appends an advertisement text to the shared message if its an 
			 * unpremium version
			 */
			if (billingHelper != null) {
				if (billingHelper.checkIfAppPurchased()) {
					sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
							PartsSwitcherActivity.shareText);
				} else {
					sharingIntent
							.putExtra(
									android.content.Intent.EXTRA_TEXT,
									PartsSwitcherActivity.shareText + "\n\n"
											+ bottomText);
				}
			} else {
				Toast.makeText(getApplicationContext(),
						R.string.exception_occured, Toast.LENGTH_SHORT).show();
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
						PartsSwitcherActivity.shareText + "\n\n" + bottomText);
			}
			// The chooser lists the apps that accept text/plain, titled with the share question.
			startActivity(Intent.createChooser(sharingIntent, howToShare));
			break;
		}
	}

	@Override
	protected void onResume() {
		// Rebuilt on every resume so the purchase state is read again. initAds depends on it, so
		// this assignment must come first.
		billingHelper = new BillingHelper(getApplicationContext(),
				BillingConfiguration.getSkuRemoveAds(),
				BillingConfiguration.getMarketRequest(),
				BillingConfiguration.getPublicKey(),
				BillingConfiguration.getPrefFileName());
		Log.d("ZNACZENIA", "PartsSwitcherActivity.onResume()");
		initAds();
		super.onResume();

	}

	/**
	 * Inits the banner advertisement for
	 * unpremium application version, removes
	 * it for the premium one
	 */
	protected void initAds() {
		// When purchased, the bottom container is pinned to the parent's bottom edge to take the
		// banner's place, and BillingHelper removes the banner. Otherwise a banner request is
		// loaded.
		bottomAdvert = (AdView) findViewById(R.id.advert);

		if (billingHelper.checkIfAppPurchased()) {
			Log.d("ZNACZENIA", "PartsSwitcherActivity.removeAds");
			bottomContainer = (RelativeLayout) findViewById(R.id.pager_fav_container);
			RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) bottomContainer
					.getLayoutParams();
			param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			bottomContainer.setLayoutParams(param);
			billingHelper.removeAds(bottomAdvert);
		} else {
			AdRequest adRequest = new AdRequest.Builder().build();
			bottomAdvert.loadAd(adRequest);
		}
	}

	/**
	 * Builds its own BillingHelper, so the purchase check works even if onResume has not run yet.
	 * A purchased app gets no interstitial.
	 */
	private void loadInterstitialAd() {
		billingHelper = new BillingHelper(getApplicationContext(),
				BillingConfiguration.getSkuRemoveAds(),
				BillingConfiguration.getMarketRequest(),
				BillingConfiguration.getPublicKey(),
				BillingConfiguration.getPrefFileName());
		if (billingHelper.checkIfAppPurchased() == false) {
			interstitial = new InterstitialAd(this);
			interstitial
					.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitial.loadAd(adRequest);

			// The ad is shown as soon as it finishes loading, so it appears a moment after the
			// swipe that triggered it, not instantly.
			interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					interstitial.show();
					super.onAdLoaded();
				}
			});
		}
	}
}
