/*
 * Shows one page of up to 50 entries from the shared ArrayStorage.dataArray in a list, and opens
 * PartsSwitcherActivity when a row is tapped. The 1-based page number comes from the ARG_OBJECT
 * argument. onActivityCreated slices dataArray by that number, wraps the slice in a DataAdapter
 * and attaches the click listener built by initListener. When the page becomes visible,
 * setUserVisibleHint writes "page/pages" into the static counter view of CategoryElementsActivity,
 * so setPages must be called first. The listener turns a row position back into an index across
 * all pages and passes it as Intent extras, together with values from ArrayStorage.partsArray and
 * the arguments.
 */
package com.veltano.znaczeniaimion.elements;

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
import android.widget.Toast;

import com.veltano.znaczeniaimion.ArrayStorage;
import com.veltano.znaczeniaimion.R;
import com.veltano.znaczeniaimion.settings.AppStates;
import com.veltano.znaczeniaimion.switcher.Data;
import com.veltano.znaczeniaimion.switcher.DataAdapter;
import com.veltano.znaczeniaimion.switcher.Part;
import com.veltano.znaczeniaimion.switcher.PartsSwitcherActivity;

import java.util.ArrayList;
import java.util.List;

public class CategoryElementsElement extends Fragment{

	private int categoryId;	
	private ArrayList<Part> parts;
	/**
	 * Total page count shown after the slash in the counter; it stays 0 until setPages is called.
	 */
	private int pages;
	private View rootView;
	private PartAdapter adapter;
	private AdapterView.OnItemClickListener listener;
	public static final String ARG_OBJECT = "object";
	private DataAdapter dataAdapter;
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
	    super.setUserVisibleHint(isVisibleToUser);
	    // The fragment must be created with an arguments Bundle holding ARG_OBJECT, because it is
	    // read without a check.
	    final Bundle args= getArguments();
	    if(isVisibleToUser){
	        // For page 2 of 5 the counter reads "2/5".
	        CategoryElementsActivity.currentPageNumber.setText(args.getInt(ARG_OBJECT)+"/"+pages); 
	       }   
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d("DATABASE_STATE", "CategoryElementsElement:onCreateView()");
		 rootView = inflater.inflate(R.layout.fragment_category_elements, container, false);
		return rootView;
	}
	
	@Override
	public void onActivityCreated (Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
		List<Part> temp = new ArrayList<Part>();
		List<Data> tempData = new ArrayList<Data>();
		ArrayList<Part> subAbstracts = new ArrayList<Part>();
		ArrayList<Data> subData = new ArrayList<Data>();
		final Bundle args= getArguments();
		// each page shows up to 50 entries
		int limit =((args.getInt(ARG_OBJECT)-1)*50)+50;
		if (limit > ArrayStorage.dataArray.size())
			limit = ArrayStorage.dataArray.size();
		Log.e("ZNACZENIA", "START: "+((args.getInt(ARG_OBJECT)-1)*50));
		Log.e("ZNACZENIA", "LIMIT: "+limit);
		try{	
			// subList returns a view over dataArray, not a copy. A start beyond the clipped limit,
			// as on a page past the end, throws; the toast is shown and tempData stays the empty
			// list, so the page is blank.
			tempData = ArrayStorage.dataArray.subList(((args.getInt(ARG_OBJECT) -1)*50), limit);
			Log.e("ZNACZENIA", "tempData size = "+tempData.size());
		}catch(Exception e){Toast.makeText(getView().getContext(), getString(R.string.exception_occured), Toast.LENGTH_SHORT).show(); } 
		for (int i=0; i<temp.size(); i++)
			subAbstracts.add(temp.get(i));
		// Copies the slice into a separate ArrayList, and that list is what the adapter receives.
		for (int i=0; i<tempData.size(); i++)
			subData.add(tempData.get(i));
		
		try{
			dataAdapter = new DataAdapter(getView().getContext(), R.layout.abstract_layout, subData);
		}catch(Exception e){Toast.makeText(getView().getContext(), getString(R.string.exception_occured), Toast.LENGTH_SHORT).show(); }
		// The listener must exist before it is attached two lines below, or null would be set as
		// the click listener.
		initListener();
		((ListView)rootView.findViewById(R.id.category_elements_fragment_list_view)).setAdapter(dataAdapter);
		((ListView)rootView.findViewById(R.id.category_elements_fragment_list_view)).setOnItemClickListener(listener);
	}
	
	private void initListener(){
		
		listener = new AdapterView.OnItemClickListener() {
	
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// Assumes each row is a RelativeLayout whose first child is a TextView holding the
				// shown name; the same text is sent as NAME.
				Log.d("DATABASE_STATE", ((TextView)((RelativeLayout)view ).getChildAt(0) ).getText().toString() + " selected." );
				final Bundle args= getArguments();
				Intent nextIntent = new Intent(getView().getContext(), PartsSwitcherActivity.class);
				// Converts the in-page position to an overall index: row 7 on page 3 gives 7 +
				// (3-1)*50 = 107.
				int currentPossition = position+((args.getInt(ARG_OBJECT)-1)*50);
				nextIntent.putExtra(AppStates.PART_SWITCHER_COLLECTION_ID, AppStates.CATEGORY_LIST);
				nextIntent.putExtra(AppStates.CATEGORY_COLLECTION_ID, CategoryElementsActivity.categoryCollection);
				// DATA_ID and COUNT are read from ArrayStorage.partsArray, so that list needs an
				// entry at currentPossition or get throws.
				nextIntent.putExtra("DATA_ID", ArrayStorage.partsArray.get(currentPossition).getData_id());
				nextIntent.putExtra("COUNT", ArrayStorage.partsArray.size());
				nextIntent.putExtra("CATEGORY_ID", categoryId);
				nextIntent.putExtra("CATEGORY_NAME", args.getString("CATEGORY_NAME"));
				nextIntent.putExtra("NAME", ((TextView)((RelativeLayout)view ).getChildAt(0)).getText().toString());
				nextIntent.putExtra("SEX", args.getString("SEX"));
				nextIntent.putExtra("POSITION", currentPossition);
				Log.d("DATABASE_STATE", "position = "+currentPossition);
				startActivity(nextIntent);		
				
			}
			
		};
	}
	
	public void onResume(){
		// Logs the sizes of both shared lists each time the page resumes.
		Log.e("ZNACZENIA", "data: "+ArrayStorage.dataArray.size()+" parts: "+ArrayStorage.partsArray.size());
		
		super.onResume();
	}
	
	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public ArrayList<Part> getAbstracts() {
		return parts;
	}

	public void setAbstracts(ArrayList<Part> abstracts) {
		this.parts = abstracts;
	}

	public int getPages() {
		return pages;
	}

	public void setPages(int pages) {
		this.pages = pages;
	}

}
