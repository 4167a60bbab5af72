/*
 * Binds a list of Part objects to rows inflated from a given layout, showing each Part's value as
 * HTML in the row's abstract_title TextView. Rows are recycled with a PartHolder stored in the
 * view tag, so the TextView lookup runs only when a row is first inflated.
 */
package com.veltano.znaczeniaimion.elements;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.veltano.znaczeniaimion.R;
import com.veltano.znaczeniaimion.switcher.Part;

import java.util.ArrayList;

public class PartAdapter extends ArrayAdapter<Part>{
	
	private Context context;
	private int layoutResourceId;	
	private ArrayList <Part> data = null;
	
	/**
	 * context must be an Activity, since getView casts it to get a LayoutInflater.
	 */
	public PartAdapter(Context context, int layoutResourceId, ArrayList<Part> data) {		
		super(context, layoutResourceId, data);		
		this.context = context;
		this.layoutResourceId = layoutResourceId;		
	  	this.data = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {	
		
		Log.d("DATABASE_STATE", "pos: "+position);
		
		View row = convertView;
		PartHolder holder = null;
		 
	        // A recycled row already carries the PartHolder set in its tag when it was first
	        // inflated.
	        if(row == null)
	        {
	            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
	            row = inflater.inflate(layoutResourceId, parent, false);
	             
	            holder = new PartHolder();
	            
	            holder.title = (TextView)row.findViewById(R.id.abstract_title);
	           	            	                
	            row.setTag(holder);
	            
	        }
	        else
	        {
	        	 holder = (PartHolder)row.getTag();
	        }
	      	
	       Part oneEvent = data.get(position);
	       Log.d("DATABASE_STATE", "value length"+oneEvent.getValue().length());
	       // long values are cut to 25 characters
	       if( oneEvent.getValue().length() > 25  )
	       	holder.title.setText(Html.fromHtml(oneEvent.getValue().substring(0, 25)  + "..."));
	       else
	       	holder.title.setText(Html.fromHtml(oneEvent.getValue()));
	       
	        return row;
	}
	
	/**
	 * Caches the row's title view so recycled rows skip findViewById.
	 */
	static class PartHolder
	{		    
	    TextView title;
	}

}
