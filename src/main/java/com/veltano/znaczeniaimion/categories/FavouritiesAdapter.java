/*
 * Pages through favourites, creating a new FavouritiesFragment for each page and passing it its
 * 1-based page number. The page count starts at zero, so nothing shows until a caller sets it with
 * setCount.
 */
package com.veltano.znaczeniaimion.categories;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

public class FavouritiesAdapter extends FragmentPagerAdapter {
	
	private int count;

	public FavouritiesAdapter(Fragment fragment) {
		// Uses the host fragment's child manager, so the pages live inside that fragment.
		super(fragment.getChildFragmentManager());
		count = 0;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = new FavouritiesFragment();
        Bundle args = new Bundle();
        // Our object is just an integer :-P
        args.putInt(FavouritiesFragment.ARG_OBJECT, position + 1);
        fragment.setArguments(args);
        return fragment;
	}

	@Override
	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;		
	}

}
