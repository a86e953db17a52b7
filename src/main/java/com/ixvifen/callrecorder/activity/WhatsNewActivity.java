/*
 * Shows the what's-new layout and loads a banner ad into its AdView with a default AdRequest.
 * Tapping the read-more label opens whats_new.html from the app's assets in WebViewActivity, using
 * the same "url" extra key as the settings help page.
 */
package com.ixvifen.callrecorder.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ixvifen.callrecorder.R;

public class WhatsNewActivity extends Activity {
	TextView lblWhatsNewReadMore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.whats_new_in_pro);

		AdView mAdView = (AdView) findViewById(R.id.whatsNewAdView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		lblWhatsNewReadMore = (TextView) findViewById(R.id.lblWhatsNewReadMore);

		lblWhatsNewReadMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent helpIntent = new Intent(getApplicationContext(), WebViewActivity.class);
				helpIntent.putExtra("url", "file:///android_asset/whats_new.html");
				startActivity(helpIntent);
			}
		});
	}
}
