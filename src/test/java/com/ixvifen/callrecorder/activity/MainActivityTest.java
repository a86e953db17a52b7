/*
 * Builds twelve Inbox recordings and one Saved recording before launching MainActivity, with
 * TestContacts knowing only one number and the inbox size set to 10. It then checks the rows'
 * contents and order, the inbox cap, the intent each row button starts, row removal and the menu.
 * The tap helper clicks a view inside a freshly built row view and reads the next activity that
 * the main activity started.
 */
package com.ixvifen.callrecorder.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.text.format.DateFormat;
import android.view.Menu;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.ixvifen.callrecorder.R;
import com.ixvifen.callrecorder.TestContacts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Date;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	static final long HOUR = 3600000L;
	/**
	 * The application context, shared with the activity, so the files and preferences written here
	 * are the ones it reads.
	 */
	Context context = RuntimeEnvironment.getApplication();
	File contactCall, savedCall;
	ActivityController<MainActivity> controller;
	MainActivity activity;

	/** A recording of 65 seconds, its duration told to the media stand-ins. */
	private File record(String folder, String name, long modified) throws Exception {
		// The file is empty. Its 65000 ms duration comes only from the metadata registered below,
		// and the 0 in MediaInfo lets the player prepare without delay.
		File file = new File(context.getExternalFilesDir(folder), name);
		file.createNewFile();
		file.setLastModified(modified);
		ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.fromFile(file)),
				new ShadowMediaPlayer.MediaInfo(65000, 0));
		return file;
	}

	@Before
	public void start() throws Exception {
		TestContacts.install();
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("prefsLstInboxSize", "10").commit();
		// Inbox files 5550000 to 5550010 are one hour apart, with 5550010 the newest of them.
		for (int i = 0; i < 11; i++) {
			record("Inbox", String.format("IN_55500%02d_call.3gp", i), 1700000000000L + i * HOUR);
		}
		// Set twenty hours after the base, this contact's call is the newest Inbox file and so
		// becomes row 0.
		contactCall = record("Inbox", "OUT_" + TestContacts.NUMBER + "_20261212101500.3gp", 1700000000000L + 20 * HOUR);
		savedCall = record("Saved", "IN_5559999_20261212090000.3gp", 1700000000000L);
		// Setup runs onResume, so every file must exist before this line.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	@SuppressWarnings("unchecked")
	private HashMap<String, String> item(ListView list, int position) {
		return (HashMap<String, String>) list.getItemAtPosition(position);
	}

	/** Taps the view with this id in the row at this position, and gives what it started. */
	private Intent tap(ListView list, int position, int id) {
		list.getAdapter().getView(position, null, list).findViewById(id).performClick();
		// Null when the click started nothing.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void listsBothFoldersNewestFirstWithTheInboxCutToItsSize() {
		assertEquals(10, activity.lstInbox.getCount());
		HashMap<String, String> row = item(activity.lstInbox, 0);
		Date modified = new Date(contactCall.lastModified());
		assertEquals(contactCall.getAbsolutePath(), row.get("fileName"));
		assertEquals("OUT", row.get("inOut"));
		assertEquals(TestContacts.NUMBER, row.get("number"));
		assertEquals(TestContacts.NAME, row.get("name"));
		assertEquals(TestContacts.PHOTO, row.get("dpPath"));
		assertEquals(DateFormat.getDateFormat(context).format(modified), row.get("date"));
		assertEquals(DateFormat.format("HH:mm", modified).toString(), row.get("time"));
		assertEquals("01:05", row.get("duration"));
		// Next come the hourly files, newest first: row 1 is i = 10 and row 9 is i = 2. With a cap
		// of 10, the two oldest, 5550001 and 5550000, are left out.
		assertEquals("5550010", item(activity.lstInbox, 1).get("number"));
		// 5550010 has no contact, so both lookups gave null.
		assertNull(item(activity.lstInbox, 1).get("name"));
		assertNull(item(activity.lstInbox, 1).get("dpPath"));
		assertEquals("5550002", item(activity.lstInbox, 9).get("number"));
		assertEquals(1, activity.lstSaved.getCount());

		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("prefsLstInboxSize", "50").commit();
		// Pausing and resuming reruns onResume, which rebuilds the adapters with the new size of
		// 50, enough for all 12 files.
		controller.pause().resume();
		assertEquals(12, activity.lstInbox.getCount());
	}

	@Test
	public void rowPhotoAddsAContactOnlyForANumberThatIsNone() {
		Intent add = tap(activity.lstInbox, 1, R.id.imgInboxDp);
		assertEquals(Intent.ACTION_INSERT_OR_EDIT, add.getAction());
		assertEquals("5550010", add.getStringExtra(ContactsContract.Intents.Insert.PHONE));
		// Row 0 is a contact, so tapping its photo starts nothing.
		assertNull(tap(activity.lstInbox, 0, R.id.imgInboxDp));
		add = tap(activity.lstSaved, 0, R.id.imgSavedDp);
		assertEquals("5559999", add.getStringExtra(ContactsContract.Intents.Insert.PHONE));
	}

	@Test
	public void rowPlayOpensThePlayerOnThatRecording() {
		Intent play = tap(activity.lstInbox, 0, R.id.imgInboxPlay);
		assertEquals(contactCall.getAbsolutePath(), play.getStringExtra("filename"));
		assertEquals(TestContacts.PHOTO, play.getStringExtra("dpPath"));
		// The tapped intent goes straight to a new PlayerActivity, which plays because record
		// registered the file's media info.
		PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, play).setup().get();
		assertTrue(player.player.isPlaying());
		assertEquals(TestContacts.NUMBER, player.lblPlayerNumber.getText().toString());

		play = tap(activity.lstSaved, 0, R.id.imgSavedPlay);
		assertEquals(savedCall.getAbsolutePath(), play.getStringExtra("filename"));
	}

	@Test
	public void rowShareAndCall() {
		Intent share = tap(activity.lstInbox, 0, R.id.imgInboxShare);
		assertEquals("Share Recording", share.getStringExtra(Intent.EXTRA_TITLE));
		Intent shared = share.getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared stream is the plain path parsed as a Uri, with no file scheme.
		assertEquals(Uri.parse(contactCall.getAbsolutePath()), shared.getParcelableExtra(Intent.EXTRA_STREAM));
		Intent call = tap(activity.lstSaved, 0, R.id.imgSavedCall);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The number comes from the file name IN_5559999_....
		assertEquals(Uri.parse("tel:5559999"), call.getData());
		share = tap(activity.lstSaved, 0, R.id.imgSavedShare);
		assertEquals(Uri.parse(savedCall.getAbsolutePath()),
				((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void removeAtDropsTheRowShown() {
		activity.inboxAdapter.removeAt(0);
		// The removal shows in the list's count only after the change is announced.
		activity.inboxAdapter.notifyDataSetChanged();
		assertEquals(9, activity.lstInbox.getCount());
		// The old row 1, 5550010, moves up to the top.
		assertEquals("5550010", item(activity.lstInbox, 0).get("number"));
		activity.savedAdapter.removeAt(0);
		activity.savedAdapter.notifyDataSetChanged();
		assertEquals(0, activity.lstSaved.getCount());
	}

	@Test
	public void menuOpensSettingsAndWhatsNew() {
		// A PopupMenu supplies a real Menu for onCreateOptionsMenu to inflate into; the two items
		// are Settings and What's New.
		Menu menu = new PopupMenu(activity, activity.lstInbox).getMenu();
		activity.onCreateOptionsMenu(menu);
		assertEquals(2, menu.size());
		// clickMenuItem routes through onOptionsItemSelected, so each pick shows up as a started
		// activity.
		shadowOf(activity).clickMenuItem(R.id.menuSettings);
		assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		shadowOf(activity).clickMenuItem(R.id.menuWhatsNew);
		assertEquals(WhatsNewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
