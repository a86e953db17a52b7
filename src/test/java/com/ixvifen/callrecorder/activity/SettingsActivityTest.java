/*
 * Opens SettingsActivity and drives its preferences as a person would. tap finds a preference's
 * row in the list by identity and clicks it, and pick also chooses an entry in the dialog that
 * opens. The tests check that list choices save their values and show their labels as summaries,
 * and that About, Help and Share start the expected screens.
 */
package com.ixvifen.callrecorder.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvifen.callrecorder.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
	SettingsActivity activity;

	@Before
	public void openSettings() {
		activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
	}

	/** Taps the preference with this key in the settings list, as a person does. */
	private Intent tap(String key) {
		ListView list = activity.getListView();
		for (int i = 0; i < list.getCount(); i++) {
			// Compared by identity, since each list item is the Preference object itself.
			if (activity.findPreference(key) == list.getItemAtPosition(i)) {
				shadowOf(list).performItemClick(i);
			}
		}
		// Null when the tap started nothing, as for a list preference, which opens a dialog
		// instead.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Picks the entry at this position in the list preference's dialog once it shows. */
	private void pick(String key, int position) {
		tap(key);
		// The dialog appears only after the main looper runs; the second idle lets the pick be
		// saved and the dialog close.
		ShadowLooper.idleMainLooper();
		shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(position);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void pickingAListValueSetsItsSummaryAndSavesIt() {
		assertEquals(5, activity.getPreferenceScreen().getPreferenceCount());
		// Entry 0 stores "10", and the summary becomes the entry label "10 recordings" rather than
		// the stored value.
		pick("prefsLstInboxSize", 0);

		ListPreference prefsLstInboxSize = (ListPreference) activity.findPreference("prefsLstInboxSize");
		assertEquals("10 recordings", prefsLstInboxSize.getSummary());
		assertEquals("10", PreferenceManager.getDefaultSharedPreferences(activity).getString("prefsLstInboxSize", null));

		pick("prefsLstFileType", 1);
		// Here the label "MP4" differs from the stored value "mp4".
		assertEquals("MP4", activity.findPreference("prefsLstFileType").getSummary());
		assertEquals("mp4", PreferenceManager.getDefaultSharedPreferences(activity).getString("prefsLstFileType", null));
	}

	@Test
	public void aboutHelpAndShareOpenTheirScreens() throws Exception {
		Intent about = tap("prefsAbout");
		assertEquals(AboutActivitiy.class.getName(), about.getComponent().getClassName());
		AboutActivitiy aboutActivity = Robolectric.buildActivity(AboutActivitiy.class, about).setup().get();
		// setContentView makes the TextView the first child of the content frame.
		TextView lblAbout = (TextView) ((ViewGroup) aboutActivity.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(lblAbout.isShown());
		assertEquals(aboutActivity.getString(R.string.about_text), lblAbout.getText().toString());

		Intent help = tap("prefsHelp");
		assertEquals(WebViewActivity.class.getName(), help.getComponent().getClassName());
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, help).setup().get();
		WebView webView = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
		// Help loads a page bundled in the app's assets.
		assertEquals("file:///android_asset/HowToUse.html", shadowOf(webView).getLastLoadedUrl());
		// Opening the asset throws if the page is not bundled, so this checks that it ships.
		web.getAssets().open("HowToUse.html").close();

		Intent share = tap("prefsShare");
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		assertEquals("Share App", share.getStringExtra(Intent.EXTRA_TITLE));
		Intent shared = share.getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text names the app's package.
		assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("com.ixvifen.callrecorder"));
	}
}
