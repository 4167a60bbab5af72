/*
 * Binds each Data object in the given list to a row view that shows its name in the abstract_title
 * TextView, recycling row views through a tag holder.
 */
package com.veltano.znaczeniaimion.switcher;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.veltano.znaczeniaimion.R;

import java.util.ArrayList;

public class DataAdapter extends ArrayAdapter<Data> {

	private int layoutResourceId;
	private Context context;
	private ArrayList<Data> dataArray = null;

	public DataAdapter(Context context, int resource, ArrayList<Data> objects) {
		super(context, resource, objects);
		this.context = context;
		this.layoutResourceId = resource;
		this.dataArray = objects;		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		PartHolder holder = null;
		
		Log.d("DATABASE_STATE", "pos: "+position);
		
		// A row is inflated only when there is no recycled view; the holder is stored as its tag,
		// so findViewById runs once per row view.
		if(row == null) {
			// The context must be an Activity, or this cast throws ClassCastException.
			LayoutInflater inflater = ((Activity)context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
			
			holder = new PartHolder();
			holder.title = (TextView)row.findViewById(R.id.abstract_title);
			
			row.setTag(holder);
		} else {
			holder = (PartHolder)row.getTag();
		}
		
		// The position indexes the same list handed to the superclass, so it stays in range of the
		// adapter's count.
		Data data = dataArray.get(position);

		Log.d("DATABASE_STATE", "value length"+data.getName().length());
		holder.title.setText(data.getName());
		
		return row;
	}

	static class PartHolder {
		TextView title;
    }
	
}
