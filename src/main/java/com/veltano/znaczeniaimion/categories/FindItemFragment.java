/*
 * Shows one page of up to 50 entries from ArrayStorage.dataArray in a list, using the 1-based page
 * number stored under ARG_OBJECT. onActivityCreated() copies that page's slice into a new list and
 * installs a fresh DataAdapter, dropping any adapter already on the ListView. It then attaches a
 * click listener. The listener turns the row position back into an absolute index and opens
 * PartsSwitcherActivity with extras taken from ArrayStorage.partsArray and
 * FindItemPagerFragment.searchedText. Arguments must be set before the fragment is attached,
 * because both onActivityCreated() and the listener read them.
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
import com.veltano.znaczeniaimion.dbmapping.DatabaseOperations;
import com.veltano.znaczeniaimion.settings.AppStates;
import com.veltano.znaczeniaimion.switcher.Data;
import com.veltano.znaczeniaimion.switcher.DataAdapter;
import com.veltano.znaczeniaimion.switcher.Part;
import com.veltano.znaczeniaimion.switcher.PartsSwitcherActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment to show searched items
 */
public class FindItemFragment extends Fragment {
	
	public static final String ARG_OBJECT = "object";
	private AdapterView.OnItemClickListener clickListener;
	private boolean isOpen = false;
	private DatabaseOperations databaseOperations;
	private ArrayList<Part> foundItems;
    private ArrayList<Data> foundData;
	private boolean firstLoad = true;
	private String searchString;
	
	private View rootView;
	private DataAdapter adapter = null;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		Log.d("DATABASE_STATE", "FindItemFragment.onCreateView()");
		rootView = inflater.inflate(R.layout.find_item_fragment_layout, container, false);
        return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		Log.d("DATABASE_STATE", "FindItemFragment.onActivityCreated()");

        List<Data> temp = new ArrayList<Data>();
        ArrayList<Data> from_temp_to_foundData = new ArrayList<Data>();

		Bundle args = getArguments();

        // 50 items per page
        int to = ((args.getInt(ARG_OBJECT)-1) * 50) + 50;

        // The window starts at (page - 1) * 50 and ends at the next multiple of 50, but no further
        // than the list size. For example, page 3 with 120 entries gives start 100 and end 150,
        // which is cut to 120, so items 100 to 119 are shown. With an empty dataArray, temp stays
        // an empty list and the page shows nothing.
        if(ArrayStorage.dataArray.size() > 0)
        {
            if(to > ArrayStorage.dataArray.size()) to = ArrayStorage.dataArray.size();

            temp = ArrayStorage.dataArray.subList(((args.getInt(ARG_OBJECT)-1) * 50), to);
        }

        // subList() returns a view backed by ArrayStorage.dataArray. Copying the entries into a
        // new ArrayList gives the adapter a list of its own instead of that shared view.
        for(int i = 0; i < temp.size(); i++)
        {
            from_temp_to_foundData.add(temp.get(i));
        }

		adapter = (DataAdapter)((ListView)rootView.findViewById(R.id.found_items_list)).getAdapter();

		 // If the ListView already holds a non-empty adapter, it is cleared before a new one
		 // replaces it.
		 if (adapter != null && !adapter.isEmpty())
		 {
			 Log.d("DATABASE_STATE" , "FRAGMENT: temp.clear()");
			 adapter.clear();
			 adapter = null;
		 }

		Log.d("DATABASE_STATE" , "FRAGMENT: foundItems SIZE:" + from_temp_to_foundData.size());
		adapter = new DataAdapter(rootView.getContext(), R.layout.abstract_layout, from_temp_to_foundData);

		((ListView)rootView.findViewById(R.id.found_items_list)).setAdapter(adapter);
		Log.d("DATABASE_STATE", "setAdapter()");
		((ListView)rootView.findViewById(R.id.found_items_list)).invalidate();
		Log.d("DATABASE_STATE", "invalidate()");
		((ListView)getView().findViewById(R.id.found_items_list)).invalidateViews();

		initListener();
		Log.d("DATABASE_STATE", "initListener()");
		adapter.notifyDataSetChanged();
		((ListView)rootView.findViewById(R.id.found_items_list)).setOnItemClickListener(clickListener);
		Log.d("DATABASE_STATE", "setListener()");
	}

	private ArrayList<Part> findItems(String str) {

		ArrayList<Part> temp = new ArrayList<Part>();
		
		databaseOperations = new DatabaseOperations(getView().getContext(), "database", null, 1);

		databaseOperations.openDataBase();

        temp = databaseOperations.findItems(str);

		databaseOperations.close();
		return temp;
	}

	private void initListener() {

		clickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Log.d("DATABASE_STATE", ((TextView)((RelativeLayout)view).getChildAt(0)).getText().toString() + " selected.");
				Bundle args = getArguments();

				Intent nextIntent = new Intent(getView().getContext(), PartsSwitcherActivity.class);

				// The row position is relative to this page, so the page offset is added back. For
				// example, row 5 on page 2 gives 5 + 50 = 55.
				int currentPossition = position + ((args.getInt(ARG_OBJECT)-1) * 50);

				nextIntent.putExtra(AppStates.PART_SWITCHER_COLLECTION_ID, AppStates.FOUND_LIST);
				nextIntent.putExtra("SEARCH_STRING", FindItemPagerFragment.searchedText);
				// The same absolute index is used in ArrayStorage.partsArray, and COUNT is that
				// list's size, so partsArray must already be loaded and long enough.
				nextIntent.putExtra("DATA_ID", ArrayStorage.partsArray.get(currentPossition).getData_id());
				nextIntent.putExtra("COUNT", ArrayStorage.partsArray.size());
				nextIntent.putExtra("POSITION", currentPossition);

				Log.d("DATABASE_STATE", "position = " + currentPossition);

				startActivity(nextIntent);
			}
		};

	}

	public void setString(String str)
	{
		searchString = str;
	}

	/**
	 * found must not be null, because its size is logged. The adapter is only notified once
	 * onActivityCreated() has created it.
	 */
	public void setDataFound(ArrayList<Data> found)
	{
        foundData = found;
		Log.d("DATABASE_STATE", "FRAGMENT: setPartsFound()" + found.size());
		if(adapter != null)
			adapter.notifyDataSetChanged();
	}

	/**
	 * Call this only after onActivityCreated(), because both the view and the adapter are
	 * dereferenced here.
	 */
	public void invalidate()
	{
		((ListView)getView().findViewById(R.id.found_items_list)).invalidateViews();
		adapter.notifyDataSetChanged();
	}

}
