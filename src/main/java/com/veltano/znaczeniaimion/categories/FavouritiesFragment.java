/*
 * Shows one page of up to 50 entries from the shared ArrayStorage.dataArray, taking its 1-based
 * page number from ARG_OBJECT. The page is built in onActivityCreated and rebuilt in onResume, so
 * changes to the shared list appear when the user comes back. A tap turns the row position into an
 * index in the whole list and opens PartsSwitcherActivity on the favourite list with that entry's
 * id, the list size and the index.
 */
package com.veltano.znaczeniaimion.categories;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltano.znaczeniaimion.ArrayStorage;
import com.veltano.znaczeniaimion.R;
import com.veltano.znaczeniaimion.settings.AppStates;
import com.veltano.znaczeniaimion.switcher.Data;
import com.veltano.znaczeniaimion.switcher.DataAdapter;
import com.veltano.znaczeniaimion.switcher.PartsSwitcherActivity;

import java.util.ArrayList;
import java.util.List;

public class FavouritiesFragment extends Fragment {
	
	/**
	 * Argument key for the 1-based page number set by FavouritiesAdapter.
	 */
	public static final String ARG_OBJECT = "object";
	
	private AdapterView.OnItemClickListener itemClickListener;
	private View rootView;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The last two arguments ensure LayoutParams are inflated
        // properly.
        rootView = inflater.inflate(R.layout.favourities_fragment_layout, container, false);
        return rootView;
    }
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		ArrayList<Data>		subFavourities = new ArrayList<Data>();
		
		Bundle args = getArguments();
				
		// Page n covers indices 50*(n-1) up to 50*n; for page 3 that is 100 to 150, and with 120
		// entries the end clamps to 120, giving 20 rows.
		int endPos = 50*(args.getInt(ARG_OBJECT)-1)+50;
		
		// The end is clamped to the list size, and the start to the end, so a page past the end of
		// a list that has shrunk since shows no items.
		if(endPos > ArrayStorage.dataArray.size())
			endPos = ArrayStorage.dataArray.size();
		
		List<Data> temp = ArrayStorage.dataArray.subList(Math.min(50*(args.getInt(ARG_OBJECT)-1), endPos), endPos);
		
		// subList is a view backed by the shared list, so its entries are copied into a separate
		// list for the adapter.
		for(int i = 0; i < temp.size(); i++)
			subFavourities.add(temp.get(i));
				
		DataAdapter adapter = new DataAdapter(getView().getContext(),
				R.layout.abstract_layout,subFavourities);
		ListView lv = (ListView) rootView.findViewById(R.id.favourities_items_list);
		lv.setAdapter(adapter);
		
		initListener();	
		lv.setOnItemClickListener(itemClickListener);
	}
	
	private void initListener() {
		itemClickListener = new AdapterView.OnItemClickListener() {
	        public void onItemClick(AdapterView<?> parent, View view,
	                int position, long id) {
	        	
	        	Log.d("DATABASE_STATE", ((TextView)((RelativeLayout)view).getChildAt(0)).getText().toString()
	        			+ " selected.");
	        	
	        	Bundle args = getArguments();
	        	
	        	Intent nextIntent = 
	        			new Intent(getView().getContext(), PartsSwitcherActivity.class);
	        	
	        	// Turns the row position into an index in the whole list; row 5 on page 2 gives
	        	// 55.
	        	int currentPossition = position+50*(args.getInt(ARG_OBJECT)-1);
	        	
	        	nextIntent.putExtra(AppStates.PART_SWITCHER_COLLECTION_ID, AppStates.FAVOURITE_LIST);
	        	// Relies on dataArray still holding an entry at that index when the row is tapped.
	        	nextIntent.putExtra("DATA_ID", ArrayStorage.dataArray.get(currentPossition).get_id());
	        	// COUNT is the size of the whole favourites list, not of this page.
	        	nextIntent.putExtra("COUNT", ArrayStorage.dataArray.size());
	        	nextIntent.putExtra("POSITION", currentPossition);
	        	Log.d("DATABASE_STATE", "position = " + currentPossition);
	        	
	        	startActivity(nextIntent);
	        }
	    };
	}

	@Override
	public void onResume() {
		super.onResume();
		
		ArrayList<Data>		subFavourities = new ArrayList<Data>();
		
		Bundle args = getArguments();
		
		// Same page range as in onActivityCreated; the two computations must stay in step.
		int endPos = 50*(args.getInt(ARG_OBJECT)-1)+50;
				
		if(endPos > ArrayStorage.dataArray.size())
			endPos = ArrayStorage.dataArray.size();
		
		List<Data> temp = ArrayStorage.dataArray.subList(Math.min(50*(args.getInt(ARG_OBJECT)-1), endPos), endPos);
		
		for(int i = 0; i < temp.size(); i++)
		{
			subFavourities.add(temp.get(i));
		}
			
		
		// A new adapter replaces the old one, so the list shows the shared data as it is now.
		DataAdapter adapter = new DataAdapter(getView().getContext(),
				R.layout.abstract_layout,subFavourities);
		ListView lv = (ListView) rootView.findViewById(R.id.favourities_items_list);
		lv.setAdapter(adapter);
		
	}
	
}
