package com.veltano.znaczeniaimion.categories;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltano.znaczeniaimion.ArrayStorage;
import com.veltano.znaczeniaimion.BillingConfiguration;
import com.veltano.znaczeniaimion.R;
import com.veltano.znaczeniaimion.billing.BillingHelper;
import com.veltano.znaczeniaimion.dbmapping.DatabaseOperations;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * This class is PagerFragment for Favourities Fragment and contains logic to support paging of data
 *
 */
public class FavouritiesPagerFragment extends Fragment {

    private ViewPager pager;                //Pager class from compatibility
    private FavouritiesAdapter adapter;     //FavouritiesAdapter for Pager
    private View rootView;                  //View to get pager
    private Context context;                //Context of Fragment
    private BillingHelper billingHelper;
    private AdView bottomAdvert;
    private InterstitialAd interstitial;
    private DatabaseOperations databaseOperations;
    private boolean firstPlay = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.favourities_pager, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter is created first because setPagesCount() calls adapter.setCount() before the
        // pager is given the adapter.
        adapter = new FavouritiesAdapter(this);

        // getView() is already non-null here because onCreateView() returned rootView.
        loadInterstitialAd();

        // Kept for the ProgressDialog that FavouritiesDataLoaderTask shows.
        context = getActivity();

        loadFavourities();

        pager = (ViewPager)rootView.findViewById(R.id.favourities_pager);

        // The page count is set before setAdapter(), so the pager reads the right count when it
        // first asks.
        setPagesCount();

        pager.setAdapter(adapter);
    }

    /**
     * This method loads interstitialAd on every third call when ads were not removed, and shows it once loaded
     */
    private void loadInterstitialAd()
    {
        billingHelper = new BillingHelper(getView().getContext(), BillingConfiguration.getSkuRemoveAds(),
                BillingConfiguration.getMarketRequest(), BillingConfiguration.getPublicKey(),BillingConfiguration.getPrefFileName());


        if (!billingHelper.checkIfAppPurchased()) {

            SharedPreferences mPrefs = getView().getContext()
                    .getSharedPreferences(BillingConfiguration.getPrefFileName(), Context.MODE_PRIVATE);

            // The counter defaults to 1 when it is missing and cycles 1, 2, 3. At 3 the ad is
            // loaded and the counter goes back to 1, so the interstitial comes on every third call
            // unless ads were bought.
            int count = mPrefs.getInt("INTERSTITIAL_COUNTER", 1);

            if(count == 3)
            {
                interstitial = new InterstitialAd(this.getView().getContext());
                interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitial.loadAd(adRequest);
                // Shows the interstitial as soon as it finishes loading.
                interstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        interstitial.show();
                        super.onAdLoaded();
                    }
                });

                SharedPreferences.Editor ed = mPrefs.edit();
                ed.putInt("INTERSTITIAL_COUNTER", 1);
                ed.commit();
            }
            else
            {
                SharedPreferences.Editor ed = mPrefs.edit();
                // Reads the same stored value as count above, then stores it plus one.
                count = mPrefs.getInt("INTERSTITIAL_COUNTER", 1);
                ed.putInt("INTERSTITIAL_COUNTER", count+1);
                ed.commit();
            }
        }
    }

    /**
     * This method create new databaseOperations, loads data from database
     * then set it to ArrayStorage.public static ArrayList<Data> dataArray
     */
    private void loadFavourities()
    {
        // The database is opened and closed on every call. dataArray is replaced by the list the
        // favourites query returns.
        databaseOperations = new DatabaseOperations(getView().getContext(), "database", null, 1);
        databaseOperations.openDataBase();
        ArrayStorage.dataArray = databaseOperations.getFavouritiesData();
        databaseOperations.close();
        Log.d("DATABASE_STATE", "favourities size:" + ArrayStorage.dataArray.size());
    }

    /**
     * This method sets pages count to show, 50 items per page
     */
    private void setPagesCount()
    {
        // 50 items per page, with a partial last page counted as one more page. For example, 120
        // items give 2 full pages and 20 left over, so 3 pages. 100 items give 2 pages, and 0
        // items give 0 pages.
        int pagesInt = ArrayStorage.dataArray.size() / 50;
        int modulo = ArrayStorage.dataArray.size() % 50;

        if (modulo == 0)
        {
            Log.d("DATABASE_STATE", "NON MODULO: PAGES COUNT: " + pagesInt);
            adapter.setCount(pagesInt);
        } else
        {
            Log.d("DATABASE_STATE", "MODULO: PAGES COUNT: " + (pagesInt + 1));
            adapter.setCount(pagesInt + 1);
        }
    }

    /**
     * This method loads data, sets it and updates the pages count of the adapter.
     */
    @Override
    public void onResume()
    {
        Log.d("DATABASE_STATE", "FavPagerFrag: onResume()");

        billingHelper = new BillingHelper(getView().getContext(), BillingConfiguration.getSkuRemoveAds(),
                BillingConfiguration.getMarketRequest(), BillingConfiguration.getPublicKey(),BillingConfiguration.getPrefFileName());

        // initAds() uses the billingHelper built just above.
        initAds();

        // Reloads favourites on every resume, so changes made elsewhere show when the user
        // returns.
        loadFavourities();

        // The task runs asynchronously. setPagesCount() runs at once on the dataArray loaded above
        // and does not wait for parts and titles; the pager is told, as the count may have changed.
        // The arguments are not read by doInBackground().
        new FavouritiesDataLoaderTask().execute("", "");
        setPagesCount();
        adapter.notifyDataSetChanged();

        super.onResume();
    }

    /**
     * This inner class uses threads to popluate datas for Parts and Titles from Database within two threads
     */
    class FavouritiesDataLoaderTask extends AsyncTask<Object, Object, Object>
    {
        private ProgressDialog progress;
        /**
         * Counts the worker threads still running. It starts at 2, one per thread, and lock()
         * waits until both have called unlock().
         */
        private int lock = 2;
        /**
         * The helper loadFavourities() made for this load. A later resume replaces the fragment's
         * field, so the workers and lock() keep to this one.
         */
        private DatabaseOperations databaseOperations = FavouritiesPagerFragment.this.databaseOperations;

        @Override
        protected void onPreExecute(){
            // loadFavourities() closed the database, so it is reopened here on the UI thread
            // before the workers start. lock() closes it once both have finished.
            databaseOperations.openDataBase();

            progress = new ProgressDialog(context);
            progress.setMessage(getString(R.string.loading_data));
            // Not cancelable, so the dialog stays until onPostExecute() dismisses it.
            progress.setCancelable(false);
            progress.show();
            super.onPreExecute();
        }

        protected void onProgressUpdate(Object... values) {
            super.onProgressUpdate(values);
        }

        protected void onPostExecute(Object result) {
            progress.dismiss();

            super.onPostExecute(result);
        }

        private synchronized void lock()
        {
            // The loop re-checks after every wake-up. An interrupt is only printed, and the wait
            // goes on.
            while(lock != 0)
            {
                try {
                    wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Closed only after both threads are done, because both query through the same
            // databaseOperations.
            databaseOperations.close();
        }

        private synchronized void unlock()
        {
            // Synchronized on the task instance, the same monitor lock() waits on.
            lock -= 1;
            notifyAll();
        }

        @Override
        protected Object doInBackground(Object... params)
        {

            Thread owner_1 = new Thread(new Runnable() {
                @Override
                public void run() {

                    // Fills the static partsArray from a worker thread, based on dataArray.
                    ArrayStorage.partsArray = databaseOperations.getParts(ArrayStorage.dataArray);
                    Log.d("ZNACZENIA", "parts loaded: " + ArrayStorage.partsArray.size());
                    unlock();
                }
            });

            Thread owner_2 = new Thread(new Runnable() {
                @Override
                public void run(){

                    ArrayStorage.titlesArray = databaseOperations.getTitles(ArrayStorage.dataArray);
                    Log.d("ZNACZENIA", "titles loaded: " + ArrayStorage.titlesArray.size());
                    unlock();
                }
            });

            // Starts owner_1, then owner_2. The two then run concurrently.
            for(int i = 0; i < 2; i++)
            {
                switch (i)
                {
                    case 0:
                        owner_1.start();
                        break;
                    case 1:
                        owner_2.start();
                        break;
                }
            }

            // Blocks the background thread until both workers finish, so the progress dialog is
            // dismissed only after parts and titles are loaded.
            lock();
            return null;
        }

    }


    /**
     * If the app was purchased the banner is removed, otherwise a banner ad is requested.
     */
    protected void initAds() {
        bottomAdvert = (AdView)rootView.findViewById(R.id.advert);

        if(billingHelper.checkIfAppPurchased())
        {
            billingHelper.removeAds(bottomAdvert);
        }
        else
        {
            AdRequest adRequest = new AdRequest.Builder().build();
            bottomAdvert.loadAd(adRequest);
        }
    }
}
