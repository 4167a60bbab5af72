/*
 * Binds a list of categories to an AdapterView as rows showing only each category's name in bold
 * white text. Rows come from R.layout.list_item and are recycled through a holder stored in the
 * row's tag, so each TextView is looked up only once.
 */
package com.veltano.znaczeniaimion.categories;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltano.znaczeniaimion.R;

import java.util.ArrayList;

public class CategoriesAdapter extends BaseAdapter {

	  private int layoutResourceId;
	  private Context context;
	  private ArrayList<Category> data = null;

	  public CategoriesAdapter(Context context, int layoutResourceId, ArrayList<Category> data) {

	    this.context = context;
	    this.layoutResourceId = layoutResourceId;
	    this.data = data;
	  }

	  @Override
	  public View getView(int position, View convertView, ViewGroup parent) {
	    View row = convertView;
	    CategoryHolder holder = null;

	    Log.d("ZNACZENIA", "getView().position: " + position);
	    // No recycled row is available, so one is inflated and its TextView is cached in a holder
	    // kept as the row's tag.
	    if (row == null) {
	      LayoutInflater inflater = ((Activity) context).getLayoutInflater();
	      row = inflater.inflate(R.layout.list_item, parent, false);
	      
	      holder = new CategoryHolder();
	      holder.txtTitle = (TextView) row.findViewById(R.id.category_name_text_view);
	      
	      row.setTag(holder);
	    }
	    else {
	      holder = (CategoryHolder) row.getTag();
	    }

	    // Styling is applied on every bind, so recycled and new rows look the same.
	    holder.txtTitle.setTypeface(Typeface.DEFAULT_BOLD);
	    holder.txtTitle.setTextColor(Color.WHITE);
	    holder.txtTitle.setText(data.get(position).getName());


	    return row;
	  }

	  static class CategoryHolder {
	    TextView txtTitle;
	    Button button;
	    RelativeLayout layout;
	  }

	  
	  @Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int arg0) {
		// No item object is exposed, so click handlers cannot look up the category through the
		// adapter; CategoryListFragment matches the row's text instead.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}
	  
	}
