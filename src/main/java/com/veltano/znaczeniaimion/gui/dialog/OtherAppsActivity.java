/*
 * Dialog-style screen that links to store pages. The jokes icon and its three text views open one
 * app's details page, the tie icon and its three text views open another's, and the yes button
 * opens a search for the publisher's apps. All of these go through the overridden
 * startActivityForResult with request code 0. The no button and a cancelled return from the store
 * finish with result 2, and back finishes with result 5, so the caller can tell how the screen was
 * left.
 */
package com.veltano.znaczeniaimion.gui.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.veltano.znaczeniaimion.R;

public class OtherAppsActivity extends Activity implements View.OnClickListener {

	private Button yesButton;
	private Button noButton;
	private Button jokesButton;
	private Button tieButton;
	private TextView jokeTitle, jokeDescr, jokeExa;
	private TextView tieTitle, tieDescr, tieExa;
	/**
	 * Inserted into the market search query after "pub:".
	 */
	private String publisher="SamplePublisher";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apps_dialog_layout);
		initializeElements();
	}

	private void initializeElements() {

		// All ten views share this activity as their click listener; onClick tells them apart by
		// id.
		yesButton = (Button) findViewById(R.id.apps_dialog_yes_button);
		yesButton.setOnClickListener(this);
		noButton = (Button) findViewById(R.id.apps_dialog_no_button);
		noButton.setOnClickListener(this);
		jokesButton = (Button) findViewById(R.id.apps_dialog_jokes_icon);
		jokesButton.setOnClickListener(this);
		tieButton = (Button) findViewById(R.id.apps_dialog_httat_icon);
		tieButton.setOnClickListener(this);
		jokeTitle = (TextView) findViewById(R.id.apps_jokes_rec);
		jokeDescr = (TextView) findViewById(R.id.apps_jokes_rec_descr);
		jokeExa = (TextView) findViewById(R.id.apps_jokes_rec_exa);
		tieTitle = (TextView) findViewById(R.id.apps_tie_rec);
		tieDescr = (TextView) findViewById(R.id.apps_tie_rec_descr);
		tieExa = (TextView) findViewById(R.id.apps_tie_rec_exa);
		jokeTitle.setOnClickListener(this);
		jokeDescr.setOnClickListener(this);
		jokeExa.setOnClickListener(this);
		tieTitle.setOnClickListener(this);
		tieDescr.setOnClickListener(this);
		tieExa.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Each store case builds a new ACTION_VIEW intent with a market: URI; four ids share one
		// URI and four share another.
		switch (v.getId()) {

		case R.id.apps_dialog_jokes_icon: {
			intent = new Intent(android.content.Intent.ACTION_VIEW);
			intent.setData(Uri
					.parse("market://details?id=com.example.kawaly_dowcipy"));
			startActivityForResult(intent, 0);
			break;
		}

		case R.id.apps_jokes_rec: {

			intent = new Intent(android.content.Intent.ACTION_VIEW);
			intent.setData(Uri
					.parse("market://details?id=com.example.kawaly_dowcipy"));
			startActivityForResult(intent, 0);
			break;
		}

		case R.id.apps_jokes_rec_exa: {

			intent = new Intent(android.content.Intent.ACTION_VIEW);
			intent.setData(Uri
					.parse("market://details?id=com.example.kawaly_dowcipy"));
			startActivityForResult(intent, 0);
			break;
		}

		case R.id.apps_jokes_rec_descr: {

			intent = new Intent(android.content.Intent.ACTION_VIEW);
			intent.setData(Uri
					.parse("market://details?id=com.example.kawaly_dowcipy"));
			startActivityForResult(intent, 0);
			break;
		}

		case R.id.apps_dialog_httat_icon: {
			intent = new Intent(android.content.Intent.ACTION_VIEW);
			intent.setData(Uri
					.parse("market://details?id=com.example.valentinelovecalculator"));
			startActivityForResult(intent, 0);
			break;
		}

		case R.id.apps_tie_rec: {

			intent = new Intent(android.content.Intent.ACTION_VIEW);
			intent.setData(Uri
					.parse("market://details?id=com.example.valentinelovecalculator"));
			startActivityForResult(intent, 0);
			break;
		}

		case R.id.apps_tie_rec_exa: {
			intent = new Intent(android.content.Intent.ACTION_VIEW);
			intent.setData(Uri
					.parse("market://details?id=com.example.valentinelovecalculator"));
			startActivityForResult(intent, 0);
			break;
		}
		case R.id.apps_tie_rec_descr: {
			intent = new Intent(android.content.Intent.ACTION_VIEW);
			intent.setData(Uri
					.parse("market://details?id=com.example.valentinelovecalculator"));
			startActivityForResult(intent, 0);
			break;
		}

		// No store is opened; the screen closes at once with result 2.
		case R.id.apps_dialog_no_button: {
			setResult(2);
			finish();

			break;
		}
		case R.id.apps_dialog_yes_button: {
			Intent webIntent = new Intent(android.content.Intent.ACTION_VIEW,
					Uri.parse("market://search?q=pub:" + publisher));
			startActivityForResult(webIntent, 0);

			break;
		}
		}
	}
	
	/**
	 * Every store link goes through here. A device with no app for the market scheme gets a toast
	 * instead, and the screen stays open.
	 */
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		try {
			super.startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, getString(R.string.exception_occured), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onBackPressed(){
		// Back closes with result 5 instead of the default cancelled result.
		setResult(5);
		finish();		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returning from the store cancelled closes this screen with result 2.
		if(requestCode == 0 && resultCode == RESULT_CANCELED){
			setResult(2);
			finish();	
		}
	}
}
