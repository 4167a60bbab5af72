/*
 * Pages search results for a ViewPager by making a new FindItemFragment for each page, giving it
 * the found data, the search text and its page number. The caller sets the page count with
 * setCount(), and getCount() reports it as stored. It also sets the data with setDataFound()
 * before the pager asks for pages.
 */
package com.veltano.znaczeniaimion.categories;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

import com.veltano.znaczeniaimion.switcher.Data;

import java.util.ArrayList;

/**
 * Pager adapter to show searched items
 */
public class FindItemAdapter extends FragmentPagerAdapter {
    private int count;                      //Pages count
    private ArrayList<Data> dataFound;   //Found data
    private String searchString;     			 //Searched text
    private boolean allowed = false;

    public FindItemAdapter(Fragment fragment) {
        super(fragment.getChildFragmentManager());
        Log.d("ZNACZENIA", "FindItemAdapter()");
    }

    @Override
    public Fragment getItem(int i) {

        FindItemFragment fragment = new FindItemFragment();

        Log.e("ZNACZENIA", "FindItemAdapter getItem() " + i);
        fragment.setDataFound(dataFound);
        fragment.setString(searchString);

        Bundle args = new Bundle();
        // The page number passed on is 1-based. FindItemFragment subtracts 1 to find the 50-item
        // window, so position 0 becomes page 1, which holds items 0 to 49.
        args.putInt(FindItemFragment.ARG_OBJECT, i + 1);
        fragment.setArguments(args);
        return fragment;
    }

    public void setAllowed(boolean allowed)
    {
        this.allowed = allowed;
    }

    @Override
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ArrayList<Data> getDataFound() {
        return dataFound;
    }

    public void setDataFound(ArrayList<Data> dataFound) {
        this.dataFound = dataFound;
        // dataFound must not be null, because its size is logged.
        Log.d("DATABASE_STATE", "ADAPTER: setPartsFound()" + dataFound.size());
    }

    public String getStr() {
        return searchString;
    }

    public void setStr(String str) {
        this.searchString = str;
    }

    /**
     * Returning POSITION_NONE for every object makes the pager treat each page as changed whenever
     * notifyDataSetChanged() is called.
     */
    @Override
    public int getItemPosition(Object object)
    {
        return POSITION_NONE;
    }
}
