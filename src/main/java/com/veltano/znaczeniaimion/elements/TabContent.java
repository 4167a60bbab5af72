package com.veltano.znaczeniaimion.elements;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/**
 * Content of each tab of TabCategoryElements. The tab fragments draw into realtabcontent, so
 * this gives an empty view.
 */
public class TabContent implements TabHost.TabContentFactory {

	private Context context;

	public TabContent(Context context) {
		this.context = context;
	}

	@Override
	public View createTabContent(String tag) {
		return new View(context);
	}
}
