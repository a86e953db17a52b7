/*
 * start copies both folders before the launch activity is built, because the lists read the
 * folders when the activity resumes during setup. copy also registers each file's duration, so
 * that building the rows and playing a file both find it. print then walks each list row by row,
 * and texts collects the words of each row's views.
 */
package com.ixvifen.callrecorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;

/**
 * The README's start, not a test: runs the app under Robolectric as a phone does. The WAV recordings
 * in the folders named by -Dinbox and -Dsaved are copied into the app's Inbox and Saved, each one's
 * duration read from its header and told to Robolectric's media stand-ins, which decode no audio;
 * then the manifest's launch activity starts, and each list prints its rows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		copy(System.getProperty("inbox"), context.getExternalFilesDir("Inbox"), context);
		copy(System.getProperty("saved"), context.getExternalFilesDir("Saved"), context);
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The class comes from the manifest's launcher entry, so whichever activity it names is
		// the one started.
		Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// setup runs create, start and resume, so the lists are filled before printing.
		Activity activity = Robolectric.buildActivity(main, launch).setup().get();
		print((ListView) activity.findViewById(R.id.lstInbox), "Inbox");
		print((ListView) activity.findViewById(R.id.lstSaved), "Saved");
	}

	private void copy(String from, File to, Context context) throws Exception {
		// An unset property leaves that folder empty.
		if (from == null) {
			return;
		}
		for (File recording : new File(from).listFiles()) {
			File file = new File(to, recording.getName());
			// Copying attributes keeps each file's modified time, which decides the newest-first
			// order and the shown date and time.
			Files.copy(recording.toPath(), file.toPath(), StandardCopyOption.COPY_ATTRIBUTES);
			byte[] header = new byte[44];
			try (InputStream in = new FileInputStream(file)) {
				in.read(header);
			}
			ByteBuffer wav = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
			// In a canonical 44-byte WAV header, offset 40 holds the data size in bytes and offset
			// 28 the byte rate. For example, 8,000,000 bytes at 16,000 bytes a second give 500,000
			// ms. The 1000L keeps the product in a long, since 8,000,000,000 overflows an int.
			int duration = (int) (wav.getInt(40) * 1000L / wav.getInt(28));
			// Registered both for the metadata retriever, keyed by the copied file's path, and for
			// the media player, so the lists and the player see the same duration.
			ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION,
					String.valueOf(duration));
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.fromFile(file)),
					new ShadowMediaPlayer.MediaInfo(duration, 0));
		}
	}

	private void print(ListView list, String title) {
		System.out.println(title + ":");
		for (int i = 0; i < list.getCount(); i++) {
			StringBuilder line = new StringBuilder();
			texts(list.getAdapter().getView(i, null, list), line);
			// The row's "inOut" value, the name's first part such as IN or OUT, is appended after
			// the texts.
			System.out.println(line.append(((HashMap<?, ?>) list.getItemAtPosition(i)).get("inOut")));
		}
	}

	/**
	 * Works depth-first: a TextView adds its text and two spaces, a group recurses into its
	 * children in order, and any other view adds nothing.
	 */
	private void texts(View view, StringBuilder line) {
		if (view instanceof TextView) {
			line.append(((TextView) view).getText()).append("  ");
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), line);
			}
		}
	}
}
