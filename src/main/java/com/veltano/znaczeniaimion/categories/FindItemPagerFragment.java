/*
 * Runs a text search against the app's database and shows the results page by page in a ViewPager.
 * A query entered through the keyboard's done action or the search button is kept in the static
 * searchedText. It replaces ArrayStorage.dataArray with the matches from findData, then starts
 * FoundDataLoaderTask, which fills ArrayStorage.partsArray and ArrayStorage.titlesArray on two
 * threads while a progress dialog covers the screen. The page count is the result size in blocks
 * of 50, handed to FindItemAdapter along with the data and the query. Each non-empty search also
 * counts toward an interstitial ad unless the remove-ads purchase is recorded, and onResume loads
 * or removes the bottom banner.
 */
package com.veltano.znaczeniaimion.categories;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.veltano.znaczeniaimion.ArrayStorage;
import com.veltano.znaczeniaimion.BillingConfiguration;
import com.veltano.znaczeniaimion.R;
import com.veltano.znaczeniaimion.billing.BillingHelper;
import com.veltano.znaczeniaimion.dbmapping.DatabaseOperations;
import com.veltano.znaczeniaimion.switcher.Data;
import com.veltano.znaczeniaimion.switcher.Part;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class FindItemPagerFragment extends Fragment{
	private FindItemAdapter finderAdapter;
	private ViewPager viewPager;
	/**
	 * Holds the last non-empty query; as a static it belongs to the class rather than to one
	 * fragment instance.
	 */
	public static String searchedText;
    private BillingHelper billingHelper;
    private int bottomAdvertID;
    private AdView bottomAdvert;
    private DatabaseOperations databaseOperations;
    private InterstitialAd interstitial;
    private boolean ads_loaded;
    public static ArrayList<Data> dataFound;
    public static ArrayList<Part>partsFound;
    private View rootView;
    private Context context;
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Starts each new view with an empty shared result list instead of results left from an
		// earlier search.
		ArrayStorage.dataArray = new ArrayList<Data>();
		rootView = inflater.inflate(R.layout.find_item_pager, container, false);
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.d("ZNACZENIA", "PAGER: onActivityCreated");
		finderAdapter = new FindItemAdapter(this);
		viewPager = (ViewPager) rootView.findViewById(R.id.finder_pager);
		// Kept for the toasts and for the progress dialog that FoundDataLoaderTask builds outside
		// this callback.
		context = this.getView().getContext();
		
		((EditText)rootView.findViewById(R.id.search_string_pager)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Stays false for any other editor action, so the system applies its default
				// handling to it.
				boolean handled = false;
		        if (actionId == EditorInfo.IME_ACTION_DONE) {
		        	// An empty box shows the hint toast and runs no search.
		        	if(((EditText)rootView.findViewById(R.id.search_string_pager)).getText().toString().length() > 0){
			            Log.d("ZNACZENIA", "getText: "+((EditText)rootView.findViewById(R.id.search_string_pager)).getText().toString());
			            searchedText = ((EditText)rootView.findViewById(R.id.search_string_pager)).getText().toString();
			            // Counts this search toward the interstitial before the query runs.
			            loadInterstitialAd(); 
			            // Call search function
			            if(ArrayStorage.dataArray != null){
				            if(!ArrayStorage.dataArray.isEmpty()){
				            	Log.d("ZNACZENIA", "clear()");
				            	ArrayStorage.dataArray.clear();
				            	ArrayStorage.dataArray = null;
				            }
			            }
			            // findData leaves a closed DatabaseOperations in databaseOperations, and
			            // the loader task reopens that same instance, so this call must come
			            // before the task starts.
			            ArrayStorage.dataArray = findData(((EditText)rootView.findViewById(R.id.search_string_pager)).getText().toString());
			            // With zero matches the toast is shown, but the task and pager setup still
			            // run, giving a page count of 0.
			            if(ArrayStorage.dataArray.size() == 0){
			            	Toast.makeText(context, context.getString(R.string.joke_not_found_label), Toast.LENGTH_SHORT).show();
			            }
			            // Started only after dataArray is assigned, because its worker threads
			            // read that list; doInBackground ignores the two arguments.
			            new FoundDataLoaderTask().execute("param1","param2");
			            // Reads the new dataArray size, so it must follow the assignment above.
			            setPagesCount();
			            finderAdapter.setDataFound(ArrayStorage.dataArray);
			            finderAdapter.setStr(((EditText)rootView.findViewById(R.id.search_string_pager)).getText().toString());
			            viewPager.setAdapter(finderAdapter);
			            viewPager.setAdapter(finderAdapter);
			            handled = true;
		        	}else{
		        		Toast.makeText(getView().getContext(), getView().getContext().getString(R.string.hint_label)+".", Toast.LENGTH_SHORT).show();
			            handled = true;
		        	}
		        }else if (actionId == EditorInfo.IME_ACTION_DONE) {
		        	if(((EditText)rootView.findViewById(R.id.search_string_pager)).getText().toString().length() > 0){
			            Log.d("ZNACZENIA", "getText: "+((EditText)rootView.findViewById(R.id.search_string_pager)).getText().toString());
			            searchedText = ((EditText)rootView.findViewById(R.id.search_string_pager)).getText().toString();
			            loadInterstitialAd(); 
			            // Call search function
			            if(ArrayStorage.dataArray != null){
				            if(!ArrayStorage.dataArray.isEmpty()){
				            	Log.d("ZNACZENIA", "clear()");
				            	ArrayStorage.dataArray.clear();
				            	ArrayStorage.dataArray = null;
				            }
			            }
			            ArrayStorage.dataArray = findData(((EditText)rootView.findViewById(R.id.search_string_pager)).getText().toString());
			            if(ArrayStorage.dataArray.size() == 0){
			            	Toast.makeText(context, context.getString(R.string.joke_not_found_label), Toast.LENGTH_SHORT).show();
			            }
			            new FoundDataLoaderTask().execute("param1","param2");
			            setPagesCount();
			            finderAdapter.setDataFound(ArrayStorage.dataArray);
			            finderAdapter.setStr(((EditText)rootView.findViewById(R.id.search_string_pager)).getText().toString());
			            viewPager.setAdapter(finderAdapter);
			            viewPager.setAdapter(finderAdapter);
			            handled = true;
		        	}else{
		        		Toast.makeText(getView().getContext(), getView().getContext().getString(R.string.hint_label)+".", Toast.LENGTH_SHORT).show();
			            handled = true;
		        	}
		        }
				return handled;
			}
		});
		
		// The button runs the same steps as the keyboard action, but here the adapter gets its
		// data and query before its page count.
		rootView.findViewById(R.id.search_item_button_pager).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				if(((EditText)rootView.findViewById(R.id.search_string_pager)).getText().toString().length() > 0){
		           	Log.d("ZNACZENIA", "getText: "+((EditText)rootView.findViewById(R.id.search_string_pager)).getText().toString());
		        	searchedText = ((EditText)rootView.findViewById(R.id.search_string_pager)).getText().toString();
		        	loadInterstitialAd();
		            if(ArrayStorage.dataArray != null){
		            	if(!ArrayStorage.dataArray.isEmpty()){
		            		Log.d("ZNACZENIA", "clear()");
		            		ArrayStorage.dataArray.clear();
		            		ArrayStorage.dataArray = null;
		            	}
		            }
		            ArrayStorage.dataArray = findData(((EditText)rootView.findViewById(R.id.search_string_pager)).getText().toString());
		            if(ArrayStorage.dataArray.size() == 0){
		            	Toast.makeText(context, context.getString(R.string.joke_not_found_label), Toast.LENGTH_SHORT).show();
		            }
		            
		            
		            new FoundDataLoaderTask().execute("param1","param2");
		            finderAdapter.setDataFound(ArrayStorage.dataArray);
		            finderAdapter.setStr(((EditText)rootView.findViewById(R.id.search_string_pager)).getText().toString());
		            setPagesCount();
		            viewPager.setAdapter(finderAdapter);
		            viewPager.setAdapter(finderAdapter);
		            Log.e("ZNACZENIA", "frag 0 visible: "+finderAdapter.getItem(1).isVisible());
		            Log.e("ZNACZENIA", "frag 0 visible: "+finderAdapter.getItem(1).isVisible());
		        }else{
		        	Toast.makeText(getView().getContext(), getView().getContext().getString(R.string.hint_label)+".", Toast.LENGTH_SHORT).show();
		        }
			}
		});
	}
	
	@Override
	public void onResume() {
		// The BillingHelper is rebuilt before initAds because initAds reads the purchase state
		// from it.
		billingHelper = new BillingHelper( this.getView().getContext(), 
        								   BillingConfiguration.getSkuRemoveAds(), 
        								   BillingConfiguration.getMarketRequest(), 
        								   BillingConfiguration.getPublicKey(), 
        								   BillingConfiguration.getPrefFileName() );
		initAds();
		((EditText)rootView.findViewById(R.id.search_string_pager)).setText("");
		
		// The superclass is called only after the helper, the ads and the cleared search box are
		// in place.
		super.onResume();
	}
	
	/**
	 * Takes the ceiling of size/50, so a last partial block gets its own page: 120 results give 2
	 * rem 20, so 3 pages; 100 give exactly 2; 0 gives 0.
	 */
	private void setPagesCount() {
		int pagesInt = ArrayStorage.dataArray.size()/50;
		int modulo = ArrayStorage.dataArray.size()%50;
		if(modulo == 0){
			Log.d("ZNACZENIA", "NON MODULO: PAGES COUNT: "+pagesInt);
			finderAdapter.setCount(pagesInt);
		}else{
			Log.d("ZNACZENIA", "MODULO: PAGES COUNT: "+(pagesInt+1));
			finderAdapter.setCount(pagesInt+1);
		}
	}
	
	/**
	 * Opens a fresh DatabaseOperations, queries it and closes it; the closed instance stays in
	 * databaseOperations for FoundDataLoaderTask to reopen.
	 */
	private ArrayList<Data> findData(String text){
		databaseOperations = new DatabaseOperations(this.getView().getContext(), "database", null, 1);
	    databaseOperations.openDataBase();
		ArrayList<Data> datas = databaseOperations.findData(text);
		databaseOperations.close();
		return datas;
	}
	
	/**
	 * Same open, query and close sequence as findData, returning Part rows for the text.
	 */
	private ArrayList<Part> findItems(String text){
		databaseOperations = new DatabaseOperations(this.getView().getContext(), "database", null, 1);
	    databaseOperations.openDataBase();
		ArrayList<Part> parts = databaseOperations.findItems(text);
		databaseOperations.close();
		return parts;
	}
	
	/**
	 * Needs billingHelper set first (done in onResume): a recorded purchase hands the banner to
	 * removeAds, otherwise a plain AdRequest is loaded into it.
	 */
	protected void initAds(){
    	bottomAdvert = (AdView) rootView.findViewById(R.id.advert); 
    	if(billingHelper.checkIfAppPurchased()){
    		billingHelper.removeAds(bottomAdvert);
    	}else{
    		AdRequest adRequest = new AdRequest.Builder().build();
        	bottomAdvert.loadAd(adRequest);
    	}
	}
	
	/**
	 * Counts searches in the billing preferences file, with a default of 1, and skips counting
	 * entirely when the purchase is recorded. From a fresh start, the first search moves 1 to 2,
	 * the second 2 to 3, and the third finds 3, requests the ad and resets to 1.
	 */
	private void loadInterstitialAd() {
    	billingHelper = new BillingHelper( this.getView().getContext(), 
    									   BillingConfiguration.getSkuRemoveAds(), 
    									   BillingConfiguration.getMarketRequest(), 
    									   BillingConfiguration.getPublicKey(), 
    									   BillingConfiguration.getPrefFileName() );
    	if(!billingHelper.checkIfAppPurchased()){
    		SharedPreferences prefs = this.getView().getContext().getSharedPreferences(
		    		BillingConfiguration.getPrefFileName(),  Context.MODE_PRIVATE);
    		// Show an interstitial on every third search
    		if(prefs.getInt("INTERSTITIAL_COUNTER", 1) == 3){
    			// Create the ad
    			interstitial = new InterstitialAd(getView().getContext());
    	        interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
    	        AdRequest adRequest = new AdRequest.Builder().build();
    	        interstitial.loadAd(adRequest);
    	        // Shows the interstitial as soon as its load completes.
    	        interstitial.setAdListener(new AdListener() {
    	        	@Override
    	        	public void onAdLoaded() {
    	        		interstitial.show();
    	        		super.onAdLoaded();
    	        	}
    	        });
    	        // The counter is reset here whether or not the ad later loads.
    	        SharedPreferences.Editor editor = prefs.edit();
        		editor.putInt("INTERSTITIAL_COUNTER", 1);
        		editor.commit();
    		}else{
    			SharedPreferences.Editor editor = prefs.edit();
        		editor.putInt("INTERSTITIAL_COUNTER", prefs.getInt("INTERSTITIAL_COUNTER", 1)+1);
        		editor.commit();
    		}
    	}
    }
    
    /**
     * A raw AsyncTask: onPreExecute on the UI thread reopens the shared database and shows a
     * non-cancelable dialog. doInBackground loads parts and titles on two threads and waits for
     * both, and onPostExecute dismisses the dialog.
     */
    class FoundDataLoaderTask extends AsyncTask{
    	private ProgressDialog progress;
    	/**
    	 * Number of worker threads still running; each of the two threads decrements it once
    	 * through unlock.
    	 */
    	private int lock = 2;
    	
    	@Override
    	protected void onPreExecute() {
    		databaseOperations.openDataBase();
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
    		progress.dismiss();
    		super.onPostExecute(result);
    	}
    	
    	// Waits until both loader threads have finished, then closes the database
    	private synchronized void lock(){
    		// Re-checks after each wakeup, so the first unlock or a spurious wakeup cannot release
    		// it early. An interrupt is only logged and the wait goes on, and the database is
    		// closed only after both threads finish.
    		while(lock != 0){
    			try {
					wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
    		}
    		databaseOperations.close();
    	}
    	
    	/**
    	 * Synchronized on the task instance, the same monitor lock() waits on, so notifyAll wakes
    	 * the waiting background thread.
    	 */
    	private synchronized void unlock(){
    		lock--;
    		notifyAll();
    	}
    	
    	@Override
    	protected Object doInBackground(Object... params) {
    		Thread thread1 = new Thread(new Runnable() {
				
				@Override
				public void run() {
					// Each thread reads the same dataArray and writes a different ArrayStorage
					// field.
					ArrayStorage.partsArray = databaseOperations.getParts(ArrayStorage.dataArray);
	    			Log.d("ZNACZENIA", "parts loaded: "+ArrayStorage.partsArray.size());
	    			unlock();
				}
			});
    		Thread thread2 = new Thread(new Runnable() {
				
				@Override
				public void run() {
					ArrayStorage.titlesArray = databaseOperations.getTitles(ArrayStorage.dataArray);
	    			Log.d("ZNACZENIA", "titles loaded: "+ArrayStorage.titlesArray.size());
	    			unlock();
				} 
			});
    		// Starts the parts thread at i = 0 and the titles thread at i = 1.
    		for( int i = 0; i < 2; i++){
    			switch (i) {
				case 0:
					thread1.start();
					break;
				case 1:
					thread2.start();
					break;
				default:
					break;
				}
    		}
    		// Blocks the task's background thread, not the UI thread, until both threads have
    		// unlocked; returning then lets onPostExecute dismiss the dialog.
    		lock();
			return null;
    	}
    }
}
