/*
 * Shows a grid of letter categories with a male/female toggle and a bottom banner ad. onCreateView
 * inflates the layout and wires the two buttons as a pair in which selecting one clears the other;
 * onActivityCreated builds the fixed letter list, the adapter and the click listener. Each
 * onResume creates a new BillingHelper only to read the stored purchase flag, then hides the ad or
 * loads one. A tap maps the row's text back to a category and starts CategoryElementsActivity with
 * its id, its name and the chosen sex label.
 */
package com.veltano.znaczeniaimion.categories;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltano.znaczeniaimion.BillingConfiguration;
import com.veltano.znaczeniaimion.R;
import com.veltano.znaczeniaimion.billing.BillingHelper;
import com.veltano.znaczeniaimion.dbmapping.DatabaseOperations;
import com.veltano.znaczeniaimion.elements.CategoryElementsActivity;
import com.veltano.znaczeniaimion.operations.EventBorders;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;

public class CategoryListFragment extends Fragment{

	private View rootView;
	private ArrayList<Category> categories;
	private DatabaseOperations databaseOperations;
	private RelativeLayout layout;
	private Category[] finalCategories;
	private boolean isOpen = false;
	private HashMap<String, EventBorders> events;
	private boolean ads_loaded;
	private ListView listContainer;
	private CategoriesAdapter aAdapter;
	private AdapterView.OnItemClickListener itemClickListener;
	private Button female;
	private Button male;
	private AdView bottomAdvert;
	private int bottomAdvertID;
	private BillingHelper billingHelper;

	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{ 
 
	    rootView = inflater.inflate(R.layout.categories_layout, container, false);
	   
	    events = new HashMap<String, EventBorders>();
	   
	    Log.d("ZNACZENIA", "Tab1: onCreateView");
	    
	    initButtons();
	    return rootView;
	}
	
	/**
	 * Male starts selected and female not; each click selects one button and clears the other, so
	 * after setup exactly one of them is selected.
	 */
	private void initButtons() {
		
		female = (Button)rootView.findViewById(R.id.categories_female);
		female.setSelected(false);
		female.setPressed(false);
		female.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				female.setSelected(true);
				female.setPressed(true);
				male.setSelected(false);
				male.setPressed(false);
				
			}
		});
				
		male = (Button)rootView.findViewById(R.id.categories_male);
		male.setSelected(true);
		male.setPressed(true);
		male.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				female.setSelected(false);
				female.setPressed(false);
				male.setSelected(true);
				male.setPressed(true);
			}
		});
		
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		
        categories = loadCategories();
		
		aAdapter = new CategoriesAdapter(getView().getContext(), 
		    	        R.layout.list_item, categories);
		GridView categoriesGrid = (GridView) rootView.findViewById(R.id.categories_grid);
		categoriesGrid.setAdapter(aAdapter);
		// Must run before the listener is handed to the grid, because the field stays null until
		// this call.
		initListener();
		categoriesGrid.setOnItemClickListener(itemClickListener);
		// Consuming ACTION_MOVE keeps the grid from scrolling by drag; every other action returns
		// false, so taps still reach the item click listener.
		categoriesGrid.setOnTouchListener(new View.OnTouchListener() {

		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
		        // Check if we are still going.
		        boolean isDrag = (event.getAction() == MotionEvent.ACTION_MOVE);
		        // If we are not, return false and let the event fall through.
		        if (!isDrag) {
		            return false;
		        }
		        // Otherwise, return true to consume the Drag event.
		        return true;
		    }
		});
        
		Log.d("ZNACZENIA", "Tab1: onActivityCreated");
	}

	@Override
	public void onResume() {
		
		
		// A new helper is built on every resume; no billing service is started here, since it only
		// serves the purchase check in initAds.
		billingHelper = new 
				BillingHelper(getView().getContext(), 
						BillingConfiguration.getSkuRemoveAds(), 
						BillingConfiguration.getMarketRequest(), 
						BillingConfiguration.getPublicKey(), 
						BillingConfiguration.getPrefFileName());
		// Needs the helper created just above, because initAds reads the purchase flag through it.
		initAds();
		
		super.onResume();
	}
	
	 /**
	  * Builds 24 categories with ids 1 to 24 in list order; Q and V are not in the list, so ids
	  * drift from alphabet position, for example R has id 17.
	  */
	 private ArrayList<Category> loadCategories() {
			ArrayList<Category> categories = new ArrayList<Category>();
			categories.add(new Category(1,"A"));
			categories.add(new Category(2,"B"));
			categories.add(new Category(3,"C"));
			categories.add(new Category(4,"D"));
			categories.add(new Category(5,"E"));
			categories.add(new Category(6,"F"));
			categories.add(new Category(7,"G"));
			categories.add(new Category(8,"H"));
			categories.add(new Category(9,"I"));
			categories.add(new Category(10,"J"));
			categories.add(new Category(11,"K"));
			categories.add(new Category(12,"L"));
			categories.add(new Category(13,"M"));
			categories.add(new Category(14,"N"));
			categories.add(new Category(15,"O"));
			categories.add(new Category(16,"P"));

			categories.add(new Category(17,"R"));
			categories.add(new Category(18,"S"));
			categories.add(new Category(19,"T"));
			categories.add(new Category(20,"U"));

			categories.add(new Category(21,"W"));
			categories.add(new Category(22,"X"));
			categories.add(new Category(23,"Y"));
			categories.add(new Category(24,"Z"));
			
	    	return categories;
	    }

	
	private static final int BOLD_VENUES_NUMBER = 3;
	
	private void initListener() {
		Log.d("ZNACZENIA", "Tab1: initListener");
		itemClickListener = new AdapterView.OnItemClickListener() {
	        public void onItemClick(AdapterView<?> parent, View view,
	                int position, long id) {
	        	
	        	// Assumes the row root is a RelativeLayout whose first child is the name TextView;
	        	// any other row layout throws a ClassCastException here.
	        	Log.e("ZNACZENIA", ((TextView)((RelativeLayout)view).getChildAt(0)).getText().toString()+ " selected.");	
	        	
	        	Intent nextActivityIntent = new Intent(getView().getContext(), 
	        			CategoryElementsActivity.class);
	        	
	        	String nameVal = "";
	        	int idVal = 0;
	        	// Linear scan by name with no break, so the last match wins; tapping "R" yields id
	        	// 17, and an unmatched name leaves id 0 and an empty name.
	        	for(int i = 0; i < categories.size(); i++) {
	        		if(categories.get(i).getName().equals(
	        				((TextView)((RelativeLayout)view)
	        						.getChildAt(0)).getText().toString())) {
	        			idVal = categories.get(i).getId();
	        			nameVal = categories.get(i).getName();
	        			}
	        	}
	        	Log.d("ZNACZENIA", "" + idVal);
	        	
	        	// If neither button is selected, no SEX extra is added.
	        	if(female.isSelected())
	        		nextActivityIntent.putExtra("SEX", getString(R.string.categories_female_label));
	        	else if(male.isSelected())
	        		nextActivityIntent.putExtra("SEX", getString(R.string.categories_male_label));
	        	
	        	nextActivityIntent.putExtra("CATEGORY_ID", idVal);
	        	nextActivityIntent.putExtra("CATEGORY_NAME", nameVal);
	        	
	        	startActivity(nextActivityIntent);
	        
	        }
	    };
	}
	
	
	/**
	 * When purchased, the ad view is hidden and no request is made; otherwise a new ad request is
	 * sent on each resume.
	 */
	protected void initAds() {
		bottomAdvert = (AdView) rootView.findViewById(R.id.advert);
        if(billingHelper.checkIfAppPurchased()) {
        	billingHelper.removeAds(bottomAdvert);
        }
        else 
        {
        		AdRequest adRequest = new AdRequest.Builder().build();
        		bottomAdvert.loadAd(adRequest);
        }
	}
	
}
