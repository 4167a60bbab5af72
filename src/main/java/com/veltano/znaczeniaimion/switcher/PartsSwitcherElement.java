/*
 * A page fragment that shows one entry of a parts list, chosen by the one-based page number in its
 * ARG_OBJECT argument. When the page becomes visible, setUserVisibleHint records the entry's id
 * and index in static fields, marks the entry read and writes counter, share text and title into
 * static members of PartsSwitcherActivity. addToFavourities then acts on whichever page was made
 * visible last through the static dataId. setPartsArray must be called before these lifecycle
 * methods run; otherwise their lookups throw, and the catch blocks show a toast or print the
 * trace.
 */
package com.veltano.znaczeniaimion.switcher;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.veltano.znaczeniaimion.ArrayStorage;
import com.veltano.znaczeniaimion.R;
import com.veltano.znaczeniaimion.dbmapping.DatabaseOperations;

import java.util.ArrayList;

public class PartsSwitcherElement extends Fragment {
	 public static final String ARG_OBJECT = "object";
	 public static final String DATA_ID = "DATA_ID";
	 public static final String LANG_ID = "LANGUAGE_ID";
 
	 private View rootView;
	 private Context appContext;
	 /**
	  * Only stored and returned by its getter and setter.
	  */
	 private boolean allowMultiElementSwitching=false;
	 private ArrayList<Part> partsArray;
	 /**
	  * Static, so it is shared by every page and holds the id of the page most recently made
	  * visible.
	  */
	 private static int dataId;
	 public static String parsedName;
	 /**
	  * Zero-based index of the page most recently made visible.
	  */
	 public static int position;
	 public static String textButtonPart;
	 public static String textFirstPart;
	 public static String textLastPart;
	 public static boolean flag = false;
	 public static boolean firstReached = false;
	 public static boolean attachAditionalMeaning = false;
	 public static String addToFavState="";
	 
	 @Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 Log.d("DATABASE_STATE","onCreateView");
		// The last two arguments ensure LayoutParams are inflated
		// properly.
		rootView = inflater.inflate(R.layout.fragment_layout, container, false);
		return rootView;
	 }
		  
	 @Override
	 public void setUserVisibleHint(boolean isVisibleToUser) {
		 super.setUserVisibleHint(isVisibleToUser);
		// Update the activity's shared state for the visible page
		 Bundle args = getArguments();
		 // ARG_OBJECT is one-based, so each lookup subtracts one: page 3 reads partsArray index 2.
		 if(isVisibleToUser){
          try{
        	  dataId = partsArray.get( args.getInt(ARG_OBJECT) - 1 ).getData_id();
          }catch (Exception e){
        	  Toast.makeText(appContext, getString(R.string.exception_occured), Toast.LENGTH_SHORT).show();
          }
          
		  try{
  	      // A separate try block, so a failure while marking the entry read does not stop the
  	      // counter, share text and title from updating.
  	      setIsRead( partsArray.get( args.getInt(ARG_OBJECT) - 1 ).getData_id() );
	      }catch (Exception e){
	    	  e.printStackTrace();
	      }
	      
	      position = args.getInt(ARG_OBJECT) - 1;
	      
	      try{
	      // Shows the one-based page over the list size, for example "3/10".
	      PartsSwitcherActivity.currentJokeNumber.setText( args.getInt(ARG_OBJECT) + "/" + partsArray.size() );
	      }catch (Exception e){
	    	  Toast.makeText(appContext, getString(R.string.exception_occured), Toast.LENGTH_SHORT).show();
	      }
	      
	      try{
	      PartsSwitcherActivity.shareText = partsArray.get( args.getInt(ARG_OBJECT) - 1 ).getValue();
	      }catch (Exception e){
	    	  Toast.makeText(appContext, getString(R.string.exception_occured), Toast.LENGTH_SHORT).show();
	      }
	      
	      try{
	      // The title is read from ArrayStorage.dataArray at the same index, not from partsArray.
	      PartsSwitcherActivity.categoryTitle.setText( ArrayStorage.dataArray.get( args.getInt(ARG_OBJECT) - 1 ).getName() );
	      }catch (Exception e){
	    	  Toast.makeText(appContext, getString(R.string.exception_occured), Toast.LENGTH_SHORT).show();
	      }
          
		 }
	 }
	 
	 @Override
	 public void onActivityCreated(Bundle savedInstanceState) {
	 super.onActivityCreated(savedInstanceState);
	 Bundle args = getArguments();
	 Log.d("DATABASE_STATE","onActivityCreated");
	 // Set here so the toasts in the catch blocks and setIsRead have a context.
	 appContext = getView().getContext(); 
	 // Text starts at the second character, which is capitalized; the rest is lowercased
	 try{
	 String text = partsArray.get( args.getInt(ARG_OBJECT) - 1 ).getValue();	 
	 // For the value "xanna", substring(1, 2) gives "a", which becomes "A", and the rest gives
	 // "nna", so "Anna" is shown. A value under two characters throws, and the catch shows a
	 // toast. These locals shadow the static fields of the same names, which stay unchanged.
	 String textFirstPart = partsArray.get( args.getInt(ARG_OBJECT) - 1 ).getValue().substring( 1, 2 ).toUpperCase();
     String textLastPart = text.substring( 2, text.length() );
     
     textFirstPart = textFirstPart.toUpperCase();
     textLastPart = textLastPart.toLowerCase();
     
     text = textFirstPart + textLastPart;
     Log.e("ZNACZENIA","text: " + text);
	 TextView tv = (TextView) rootView.findViewById(R.id.fragment_textview);
     tv.setText( text );
	 }catch (Exception e){
		   Toast.makeText(appContext, getString(R.string.exception_occured), Toast.LENGTH_SHORT).show();
		   e.printStackTrace();
	 }

     }
	 
	 private void setIsRead (int dataId) {
		DatabaseOperations dbOperations;             
		// A new DatabaseOperations is built on every call.
		dbOperations = new DatabaseOperations(appContext, "database", null, 1);
		 
		   //mark as read
		   dbOperations.setIsRead(dataId);
		   
		   // The favourite button's background is set from the entry's current favourite state.
		   if( dbOperations.isFavourite(dataId) ){
			   PartsSwitcherActivity.favButton.setBackgroundResource(R.drawable.rem_from_fav_selector);
		   }else{
			   PartsSwitcherActivity.favButton.setBackgroundResource(R.drawable.add_to_fav_selector);
		   }
		Log.d("DATABASE_STATE","fragment set as read, dataId:" + dataId );   
	 } 
	 
	 public static void addToFavourities(DatabaseOperations dbOperations, Context appContext){
		  Log.d("DATABASE_STATE","" + dataId );		 
		  // Uses the static dataId, so it affects the last visible page. A true result sets the
		  // remove-from-favourites background; false sets the add background. addToFavState gets
		  // the matching label string.
		  if( dbOperations.addToFavourities(dataId) ){
			  PartsSwitcherActivity.favButton.setBackgroundResource(R.drawable.rem_from_fav_selector);
			  addToFavState = appContext.getString(R.string.add_to_fav_label);
		  }else{
			  PartsSwitcherActivity.favButton.setBackgroundResource(R.drawable.add_to_fav_selector);
			  addToFavState = appContext.getString(R.string.rem_from_fav_label);
		  }
	 }
	
	public boolean isAllowMultiElementSwitching() {
		return allowMultiElementSwitching;
	}
	public void setAllowMultiElementSwitching(boolean allowMultiElementSwitching) {
		this.allowMultiElementSwitching = allowMultiElementSwitching;
	}
	public ArrayList<Part> getPartsArray() {
		return partsArray;
	}
	public void setPartsArray(ArrayList<Part> partsArray) {
		this.partsArray = partsArray;
	}
	public Context getAppContext() {
		return appContext;
	}
	public void setAppContext(Context appContext) {
		this.appContext = appContext;
	} 
}
