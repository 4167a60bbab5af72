/*
 * Hosts three tabs (categories, search, favourites), each backed by a fragment shown in
 * R.id.realtabcontent when its tab is selected. onTabChanged detaches whichever of the three
 * tagged fragments exist, then adds or reattaches the one for the chosen tab in a single
 * transaction. A SEARCH_MODE extra opens the activity on the search tab, and
 * ArrayStorage.setDefaultTab records a search opened from the menu so that Back returns to the
 * categories tab before it leaves. Tab heights are a fraction of screen height, a smaller fraction
 * on screens of 7 inches or more diagonally.
 */
package com.veltano.znaczeniaimion.categories;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.veltano.znaczeniaimion.ArrayStorage;
import com.veltano.znaczeniaimion.R;
import com.veltano.znaczeniaimion.elements.TabContent;
import com.veltano.znaczeniaimion.gui.dialog.AboutUsActivity;

public class TabCategoryElements extends FragmentActivity implements TabHost.OnTabChangeListener{
	private TabHost tabHost;
	private TabHost.TabSpec categoryList, favouritiesList, foundItemsList;
	private int searchModeCount = 0;
	/**
	 * True from the intent until the first category_list tab change uses it up.
	 */
	boolean searchMode = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The starting intent must carry extras, since getExtras() returns null without them; a
		// missing SEARCH_MODE reads as false.
		searchMode = this.getIntent().getExtras().getBoolean("SEARCH_MODE");
		this.setContentView(R.layout.fragment_tabs_activity);
		this.tabHost = (TabHost)this.findViewById(R.id.categories_tab_host);
		this.tabHost.setup();
		this.tabHost.getTabWidget().setDividerDrawable(R.drawable.test_divider);		
		// Registered before the tabs are added, so any tab change fired while adding them goes
		// through onTabChanged.
		this.tabHost.setOnTabChangedListener(this);
		
		// The order of addTab calls fixes the indices (0 categories, 1 search, 2 favourites) that
		// setCurrentTab relies on.
		this.categoryList = this.tabHost.newTabSpec("category_list");
		this.categoryList.setContent(new TabContent(this.getApplicationContext()));
		this.setupTab(this.categoryList, new TextView(this), R.layout.tabs_bg, R.drawable.categories_selector);
		
		this.foundItemsList = this.tabHost.newTabSpec("find_item");
		this.foundItemsList.setContent(new TabContent(this.getApplicationContext()));
		this.setupTab(this.foundItemsList, new TextView(this), R.layout.tabs_bg, R.drawable.search_tab_selector);
		
		this.favouritiesList = this.tabHost.newTabSpec("favourities_list");
		this.favouritiesList.setContent(new TabContent(this.getApplicationContext()));
		this.setupTab(this.favouritiesList, new TextView(this), R.layout.tabs_bg, R.drawable.favs_tab_selector);
		
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		// Tab height is a share of screen height: on a 1920-pixel-high screen, 0.155 gives 297 px
		// on phones and 0.135 gives 259 px on tablets, after truncation to int.
		for(int i=0;i<tabHost.getTabWidget().getTabCount();i++)
		{
			
			if(!this.isTabletDPI()){
				this.tabHost.getTabWidget().getChildAt(i).getLayoutParams().height = (int)(metrics.heightPixels*0.155);
			}else{
				this.tabHost.getTabWidget().getChildAt(i).getLayoutParams().height = (int)(metrics.heightPixels*0.135);
			}
		}
		// Opened in search mode, the categories tab is skipped once, so the search tab is shown.
		if(searchMode){
			this.tabHost.setCurrentTab(1);
		}
	}
	
	/**
	 * Inflates layID with the selector as the icon background, uses it as the tab indicator and
	 * adds the tab.
	 */
	private void setupTab(TabHost.TabSpec tab, View container, int layID, int selectorID){
		View tabview = createTabView(tabHost.getContext(), selectorID, layID);
		tab.setIndicator(tabview);
		this.tabHost.addTab(tab);
	}
	
	private static View createTabView(final Context context, int image, int layID) {
		View view = LayoutInflater.from(context).inflate(layID, null);
		ImageView icon = (ImageView) view.findViewById(R.id.tabIcon);
		icon.setBackgroundResource(image);
		return view;
	}
	
	/**
	 * Estimates the diagonal in inches from pixel size over dpi: 1080x1920 at 480 dpi gives 2.25
	 * and 4.0 inches, sqrt(21.0625) ≈ 4.59, so not a tablet.
	 */
	private boolean isTabletDPI(){
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		double x = Math.pow(metrics.widthPixels/(double)metrics.xdpi, 2);
		double y = Math.pow(metrics.heightPixels/(double)metrics.ydpi, 2);
		double screenInches = Math.sqrt(x+y);
		Log.e("ZNACZENIA", "screen diagonal inches size: "+screenInches);
		if(screenInches >= 7.0){
			return true;
		}else{
			return false;
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
        switch(item.getItemId()) {
	        case R.id.menu_search:
	        	// Switches to the search tab and sets the flag that makes Back return to the
	        	// categories tab.
	        	tabHost.setCurrentTab(1);
	        	ArrayStorage.setDefaultTab = true;
	            handled = true;
	            break;
	        case R.id.menu_about_us:
	            Intent aboutUsIntent = new Intent(this, AboutUsActivity.class);
	    		this.startActivity(aboutUsIntent);
	            handled = true;
	            break;
	        default:
	            handled = super.onOptionsItemSelected(item);
        }
        return handled;
	}
	
	@Override
	public void onTabChanged(String tabId) {
		FragmentManager fm = this.getSupportFragmentManager();
		Log.e("ZNACZENIA", "onTabChanged searchMode: "+searchMode);
	    // Tags match the tab spec ids, so each tab finds its fragment by the same string it was
	    // added under.
	    CategoryListFragment categoryListFragment = ( CategoryListFragment )fm.findFragmentByTag( "category_list" );
	    FindItemPagerFragment findItemFragment = ( FindItemPagerFragment )fm.findFragmentByTag( "find_item" );
	    FavouritiesPagerFragment favouritiesPagerFragment = ( FavouritiesPagerFragment )fm.findFragmentByTag( "favourities_list" );
	    FragmentTransaction ft = fm.beginTransaction();
	    if(categoryListFragment != null){
	    	ft.detach(categoryListFragment);
	    }
	    if(findItemFragment != null){
	    	ft.detach(findItemFragment);
	    }
	    if(favouritiesPagerFragment != null){
	    	ft.detach(favouritiesPagerFragment);
	    }
	    // In search mode the categories fragment is not added or attached on this first change,
	    // and the flag is cleared so later selections show it.
	    if(tabId.equalsIgnoreCase("category_list")){
	    	if(!searchMode){
		    	if(categoryListFragment == null)
			    {
			        ft.add( R.id.realtabcontent, new CategoryListFragment(), "category_list" );
			    }
			    else
			    {
			        ft.attach( categoryListFragment );
			    }
	        }else{
	        	searchMode = false;
	        }
	    }
	    if(tabId.equalsIgnoreCase("find_item")){
	    	if(findItemFragment == null)
		    {
		        ft.add( R.id.realtabcontent, new FindItemPagerFragment(), "find_item" );
		    }
		    else
		    {
		        ft.attach( findItemFragment );
		    }
	    }
	    if(tabId.equalsIgnoreCase("favourities_list")){
	    	if(favouritiesPagerFragment == null)
		    {
		        ft.add( R.id.realtabcontent, new FavouritiesPagerFragment(), "favourities_list" );
		    }
		    else
		    {
		        ft.attach( favouritiesPagerFragment );
		    }
	    }
	    // One commit applies both the detaches and the add or attach.
	    ft.commit();
	}
	
	@Override
	public void onBackPressed() {
		// After a menu search, Back returns to the categories tab and clears the flag; otherwise
		// it finishes with result code 6.
		if(ArrayStorage.setDefaultTab){
			this.tabHost.setCurrentTab(0);
			ArrayStorage.setDefaultTab = false;
		}else{
			setResult(6); 
			finish();
		}
	}
}
