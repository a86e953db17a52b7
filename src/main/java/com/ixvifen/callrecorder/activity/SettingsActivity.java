/*
 * Shows the preferences from recorder_settings, keeps the summaries of the file-type and
 * inbox-size lists in step with the chosen entries, and turns the about, help and share rows into
 * actions. onCreate must load the XML before findPreference, because keys resolve only after
 * loading. The three listeners are fields shared by all the rows they are attached to. A
 * shared-preference listener is also registered on the default preferences, but its body is empty.
 */
package com.ixvifen.callrecorder.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.ixvifen.callrecorder.R;

@SuppressLint("NewApi")
public class SettingsActivity extends PreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.recorder_settings);

		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		sharedPrefs.registerOnSharedPreferenceChangeListener(sharedPreferenceChangeListener);

		// findPreference returns null for a key that is not in the XML, and the listener call
		// below would then throw.
		ListPreference prefsLstFileType = (ListPreference) findPreference("prefsLstFileType");
		ListPreference prefsLstInboxSize = (ListPreference) findPreference("prefsLstInboxSize");

		prefsLstFileType.setOnPreferenceChangeListener(preferenceChangeListener);
		prefsLstInboxSize.setOnPreferenceChangeListener(preferenceChangeListener);

		Preference prefsAbout = findPreference("prefsAbout");
		Preference prefsHelp = findPreference("prefsHelp");
		Preference prefsShare = findPreference("prefsShare");

		prefsAbout.setOnPreferenceClickListener(preferenceClickListener);
		prefsHelp.setOnPreferenceClickListener(preferenceClickListener);
		prefsShare.setOnPreferenceClickListener(preferenceClickListener);
	}

	Preference.OnPreferenceClickListener preferenceClickListener = new Preference.OnPreferenceClickListener() {

		@Override
		public boolean onPreferenceClick(Preference prefs) {
			switch (prefs.getKey()) {

			case "prefsAbout":
				Intent intent = new Intent(getApplicationContext(), AboutActivitiy.class);
				startActivity(intent);
				break;

			case "prefsHelp":
				Intent helpIntent = new Intent(getApplicationContext(), WebViewActivity.class);
				// WebViewActivity receives the page through the "url" extra; this help page comes
				// from the app's assets.
				helpIntent.putExtra("url", "file:///android_asset/HowToUse.html");
				startActivity(helpIntent);
				break;

			case "prefsShare":

				// A plain-text ACTION_SEND is wrapped in a chooser, so the user picks the target
				// app each time.
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				shareIntent.putExtra(Intent.EXTRA_TEXT,
						"Best Automatic Call Recorder has been launched. I am using it and I think you might like it. . . " + "Just Shake it to record the important calls when you are not there to make a note. Read more at app's setting details. " + "Try it now on your android phone:- https://play.google.com/store/apps/details?id=com.ixvifen.callrecorder");
				startActivity(Intent.createChooser(shareIntent, "Share App"));
				break;

			}
			// The click is always reported as not handled.
			return false;
		}
	};

	/**
	 * Attached only to the two ListPreferences, so the cast holds. setValue runs first so that
	 * getEntry returns the new label for the summary. Returning true also lets the framework keep
	 * newValue. Summaries change only here, not when the screen opens.
	 */
	Preference.OnPreferenceChangeListener preferenceChangeListener = new Preference.OnPreferenceChangeListener() {

		@Override
		public boolean onPreferenceChange(Preference prefs, Object newValue) {
			ListPreference lPrefs = (ListPreference) prefs;
			lPrefs.setValue(newValue.toString());
			prefs.setSummary(lPrefs.getEntry());
			return true;
		}
	};

	SharedPreferences.OnSharedPreferenceChangeListener sharedPreferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {

		@Override
		public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		}
	};
}
