/*
 * Fills the whole screen with a single TextView built in code, which holds the about_text string,
 * with no layout file.
 */
package com.ixvifen.callrecorder.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.ixvifen.callrecorder.R;

/**
 * Shows the app's name and what it does.
 */
public class AboutActivitiy extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView lblAbout = new TextView(this);
		lblAbout.setText(R.string.about_text);
		setContentView(lblAbout);
	}
}
