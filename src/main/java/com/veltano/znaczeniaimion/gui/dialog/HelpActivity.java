/*
 * Shows the help image scaled through Lib and closes when its close button is tapped. onCreate
 * runs initLib before initializeButtons because initializeButtons uses lib and res.
 */
package com.veltano.znaczeniaimion.gui.dialog;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.veltano.znaczeniaimion.R;
import com.veltano.znaczeniaimion.operations.Lib;

public class HelpActivity extends Activity implements View.OnClickListener {
	
	private ImageView closeButton;
	private RelativeLayout layout;
	private ImageView logo;
	private int screenWidth;
	private int screenHeight;
	private Lib lib;
	private Resources res;	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_layout);
		initLib();	
		initializeButtons();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.help_close_button: {

			finish();
			break;

		}
		default:
			break;

		}
	}
	
	private void initializeButtons() {
		
		logo = (ImageView) findViewById(R.id.help_image);
		lib.fitView(res, logo, 0.8, R.drawable.help_pl, false, false, false);
		closeButton = (ImageButton) findViewById(R.id.help_close_button);
		closeButton.setOnClickListener(this);
	}

	private void initLib() {
		lib = new Lib();
		// The returned array holds the width at index 0 and the height at index 1; the fields
		// passed in are still 0 at this point.
		int[] screenSizeWH = lib.getDisplaySize(this, screenWidth, screenHeight);
		screenWidth = screenSizeWH[0];
		screenHeight = screenSizeWH[1];
		res = getResources();
	}	

}
