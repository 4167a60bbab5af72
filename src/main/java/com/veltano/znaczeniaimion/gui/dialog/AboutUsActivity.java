/*
 * Shows the about screen and sizes its logo to 70% of the screen width while keeping the image's
 * proportions. initializeButtons looks up the views, sizes the logo through fitView and routes
 * clicks to onClick, which finishes the activity for the close button. fitView reads the screen
 * size through getDisplaySize and the image size by decoding only the bounds of the drawable.
 */
package com.veltano.znaczeniaimion.gui.dialog;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltano.znaczeniaimion.R;

public class AboutUsActivity extends Activity implements View.OnClickListener{

	
	private ImageView closeButton;
	private RelativeLayout layout;
	private ImageView logo;
	private int screenWidth;
	private int screenHeight;
	private TextView exaEmail;
	private TextView exaHomeSite;
	public static final String PREF_FILE_NAME = "PrefFile";
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us_layout);
		initializeButtons();
	}


	@Override
	public void onClick(View v) {
		// Only the close button id has a branch; the email link also lands here and falls through
		// to default.
		switch(v.getId()){
		
			case R.id.about_us_close_button:{
			
				finish();						
				break;
				
			}
			default:break;
				
		}		
	}
	

	private void initializeButtons() {
	
		logo =(ImageView) findViewById(R.id.about_us_image_wallp);
		fitView(logo, 0.7, R.drawable.logo, false, false);
		exaEmail = (TextView)findViewById(R.id.about_us_email_link);
		closeButton = (ImageButton)findViewById(R.id.about_us_close_button);
		closeButton.setOnClickListener(this);
		exaEmail.setOnClickListener(this);
	}

	
	/**
	 * Fills screenWidth and screenHeight from the default display's metrics; fitView calls it
	 * before computing sizes.
	 */
	private void getDisplaySize(){
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);		
		screenWidth = displaymetrics.widthPixels;
	    screenHeight = displaymetrics.heightPixels;
	    Log.d("SCREEN_WIDTH", ""+screenWidth);
	    Log.d("SCREEN_HEIGHT", ""+screenHeight);
	}
	
	private BitmapFactory.Options getBitmapOptions(int resource){
	
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(), resource, opt);
		return opt;
	}

	
	// scales the view to a part of the screen width, keeping the image's aspect ratio
	public void fitView(View component, double ptg, int resource, boolean onlyHeight, boolean noCentral){		
		
		getDisplaySize();
		ViewGroup.LayoutParams params = component.getLayoutParams();
	
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// inJustDecodeBounds makes decodeResource fill outWidth and outHeight without allocating
		// the bitmap.
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(), resource, opt);
		int picWidth = opt.outWidth;
		int picHeight = opt.outHeight;
		
		// Example: a screen 1080 wide, ptg 0.7 and a 500x200 image give 1080*0.7 = 756, then
		// 756/500*200 = 302.4, truncated to 302.
		int height = (int)((screenWidth*ptg/picWidth)*picHeight);
		int width = 0;
		// With onlyHeight the width spans the whole screen, while the height is still scaled by
		// ptg.
		if (!onlyHeight){
			width = (int) (screenWidth*ptg);
		}else{
			width = screenWidth;
		}
		
		params.height = height;
		params.width = width;
		
		component.setLayoutParams(params);
		
		
	}
}
