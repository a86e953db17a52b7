/*
 * Lists recordings from the app's external Inbox and Saved folders in two lists, and rebuilds both
 * adapters on every onResume so that new files and a changed inbox size show on return.
 * getRecordings turns each file into a row map: direction and number come from the name, contact
 * name and photo come from the contacts provider, and duration comes from media metadata. The
 * options menu opens Settings or What's New.
 */
package com.ixvifen.callrecorder.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract.PhoneLookup;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.ixvifen.callrecorder.R;
import com.ixvifen.callrecorder.adapter.InboxAdapter;
import com.ixvifen.callrecorder.adapter.SavedAdapter;
import com.ixvifen.callrecorder.utility.Constants;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

/**
 * The app's start: the Inbox and Saved recordings, each file named IN_number_... or
 * OUT_number_..., newest first, rebuilt each time the screen shows.
 */
public class MainActivity extends Activity {
	/**
	 * Found once in onCreate; onResume, which always follows, only swaps their adapters.
	 */
	ListView lstInbox, lstSaved;
	InboxAdapter inboxAdapter;
	SavedAdapter savedAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		lstInbox = (ListView) findViewById(R.id.lstInbox);
		lstSaved = (ListView) findViewById(R.id.lstSaved);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The size is stored as a string, so it is parsed. With "10" and twelve Inbox files, only
		// the ten newest rows are built, while Saved has no cap.
		String inboxSize = PreferenceManager.getDefaultSharedPreferences(this).getString("prefsLstInboxSize",
				getString(R.string.inbox_size_default));
		inboxAdapter = new InboxAdapter(getRecordings("Inbox", Integer.parseInt(inboxSize)), getLayoutInflater(), null);
		savedAdapter = new SavedAdapter(getRecordings("Saved", Integer.MAX_VALUE), getLayoutInflater(), null);
		lstInbox.setAdapter(inboxAdapter);
		lstSaved.setAdapter(savedAdapter);
	}

	private ArrayList<HashMap<String, String>> getRecordings(String folder, int max) {
		File[] files = getExternalFilesDir(folder).listFiles();
		// Comparing b to a sorts by last-modified time descending, so the newest file comes first
		// and the cap keeps the newest ones.
		Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		// One retriever is reused for every file and released once after the loop.
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		java.text.DateFormat dateFormat = DateFormat.getDateFormat(this);
		for (int i = 0; i < files.length && i < max; i++) {
			// "OUT_5551234_20261212101500.3gp" splits into "OUT", "5551234" and the rest; only the
			// first two parts are used.
			String[] parts = files[i].getName().split("_");
			Date modified = new Date(files[i].lastModified());
			retriever.setDataSource(files[i].getAbsolutePath());
			String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

			HashMap<String, String> row = new HashMap<String, String>();
			row.put("inOut", parts[0]);
			row.put("number", parts[1]);
			// Both lookups give null for a number that has no contact.
			row.put("name", Constants.getContactName(this, parts[1]));
			row.put("dpPath", Constants.lookupContact(this, parts[1], PhoneLookup.PHOTO_URI));
			row.put("date", dateFormat.format(modified));
			row.put("time", DateFormat.format("HH:mm", modified).toString());
			// Duration is in milliseconds; 65000 becomes "01:05".
			row.put("duration", Constants.getTime(Integer.parseInt(duration)));
			row.put("fileName", files[i].getAbsolutePath());
			rows.add(row);
		}
		try {
			retriever.release();
		} catch (IOException e) {
		}
		return rows;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menuSettings:
			startActivity(new Intent(this, SettingsActivity.class));
			return true;
		case R.id.menuWhatsNew:
			startActivity(new Intent(this, WhatsNewActivity.class));
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
