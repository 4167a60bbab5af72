/*
 * Binds each Part in the given list to a row view whose abstract_title TextView shows the part's
 * value, shortened when long, recycling row views through a tag holder.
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

public class PartAdapter extends ArrayAdapter<Part> {

	private int layoutResourceId;
	private Context context;
	private ArrayList<Part> data = null;

	public PartAdapter(Context context, int resource, ArrayList<Part> objects) {
		super(context, resource, objects);
		this.context = context;
		this.layoutResourceId = resource;
		this.data = objects;		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		PartHolder holder = null;
		
		Log.d("DATABASE_STATE", "pos: "+position);
		
		// Inflation and the findViewById lookup happen only for new rows; reused rows get their
		// holder back from the tag.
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
		
		Part part = data.get(position);

		Log.d("DATABASE_STATE", "value length"+part.getValue().length());
		// Values over 25 characters are cut to their first 25 plus "...", so a 30-character value
		// shows as 28 characters, while one of exactly 25 is shown whole.
		if (part.getValue().length() > 25) {
			holder.title.setText(part.getValue().substring(0, 25)+"...");
		} else {
			holder.title.setText(part.getValue());
		}
		
		
		return row;
	}

	static class PartHolder {
		TextView title;
    }
	
}
