/*
 * Compound view that inflates custom_layout into itself and keeps references to its static
 * container, button, title, value and date views, so callers can fill them through the getters.
 * Both constructors run init, so it works whether created in code or from XML attributes.
 */
package com.veltano.znaczeniaimion.gui.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltano.znaczeniaimion.R;

public class CustomDropDown extends RelativeLayout{
	
	private RelativeLayout staticLayout;
	private Button staticButton;
	private TextView staticTitle;
	private TextView staticValue;
	private TextView staticNameDayDate;
	View rootView;
	
	public CustomDropDown(Context context) {
		super(context);
		init();
	}
	
	public CustomDropDown(Context context, AttributeSet attr) {
		super(context, attr);
		init();
	}
	
	private void init(){		
		
		 // Passing this as root attaches the inflated layout to this RelativeLayout and returns
		 // this view itself, so the lookups below search its new children.
		 rootView = ((LayoutInflater) getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.custom_layout, this);
		 
		 // findViewById gives null for any id missing from custom_layout, and the matching getter
		 // then returns null.
		 setStaticLayout((RelativeLayout)rootView.findViewById(R.id.custom_layout_static));
		 setStaticButton((Button)rootView.findViewById(R.id.custom_name_day_button));
		 setStaticTitle((TextView)rootView.findViewById(R.id.custom_name_day_title));
		 setStaticValue((TextView)rootView.findViewById(R.id.custom_name_day_value));
		 setStaticNameDayDate((TextView)rootView.findViewById(R.id.custom_name_day_date));
	}

	public Button getStaticButton() {
		return staticButton;
	}

	/**
	 * The setters only replace the cached reference; the inflated view hierarchy is left
	 * unchanged.
	 */
	public void setStaticButton(Button staticButton) {
		this.staticButton = staticButton;
	}

	public TextView getStaticTitle() {
		return staticTitle;
	}

	public void setStaticTitle(TextView staticTitle) {
		this.staticTitle = staticTitle;
	}

	public TextView getStaticValue() {
		return staticValue;
	}

	public void setStaticValue(TextView staticValue) {
		this.staticValue = staticValue;
	}

	public TextView getStaticNameDayDate() {
		return staticNameDayDate;
	}

	public void setStaticNameDayDate(TextView staticNameDayDate) {
		this.staticNameDayDate = staticNameDayDate;
	}

	public RelativeLayout getStaticLayout() {
		return staticLayout;
	}

	public void setStaticLayout(RelativeLayout staticLayout) {
		this.staticLayout = staticLayout;
	}
}
