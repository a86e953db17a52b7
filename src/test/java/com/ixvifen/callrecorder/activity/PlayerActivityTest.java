/*
 * Walks PlayerActivity through one session on an empty temp file whose 65-second duration is
 * registered with Robolectric's media player. It checks the labels and photo taken from the intent
 * extras, the progress label ticking with the clock, a user seek, play/pause toggling, and the
 * release of the player and its update callback on back and destroy.
 */
package com.ixvifen.callrecorder.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvifen.callrecorder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

	@Test
	public void playsShowsPausesResumesAndStopsOnBack() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		File file = File.createTempFile("OUT_5559999_", ".3gp");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.fromFile(file)),
				new ShadowMediaPlayer.MediaInfo(65000, 0));
		Intent intent = new Intent(context, PlayerActivity.class).putExtra("filename", file.getPath())
				.putExtra("number", "5559999").putExtra("name", "Bob").putExtra("dpPath", (String) null);
		ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
		PlayerActivity activity = controller.get();
		// A one-element array lets the lambda count seeks.
		int[] seeks = {0};
		activity.player.setOnSeekCompleteListener(mp -> seeks[0]++);

		assertTrue(activity.player.isPlaying());
		assertEquals("Bob", ((TextView) activity.findViewById(R.id.lblPlayerContactName)).getText().toString());
		assertEquals("5559999", ((TextView) activity.findViewById(R.id.lblPlayerNumber)).getText().toString());
		ImageView photo = activity.findViewById(R.id.imgPlayerContact);
		assertEquals(R.drawable.ic_cl1, shadowOf(photo.getDrawable()).getCreatedFromResId());
		TextView lblDuration = activity.findViewById(R.id.lblDuration);
		// Shown as elapsed over total; 65000 ms shows as 01:05.
		assertEquals("00:00/01:05", lblDuration.getText().toString());
		// Advancing the clock two seconds lets the periodic update run, and the label follows the
		// player's position to 00:02.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals("00:02/01:05", lblDuration.getText().toString());
		ShadowLooper.idleMainLooper();
		// Running the pending updates caused no seek; only the key press on the seek bar below
		// does.
		assertEquals(0, seeks[0]);
		activity.playerSeekBar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		ShadowLooper.idleMainLooper();
		assertEquals(1, seeks[0]);

		// Each click toggles playback and swaps the icon: play while paused, pause while playing.
		activity.btnPlayPause.performClick();
		assertFalse(activity.player.isPlaying());
		assertEquals(R.drawable.ic_player_play, shadowOf(activity.btnPlayPause.getDrawable()).getCreatedFromResId());
		activity.btnPlayPause.performClick();
		assertTrue(activity.player.isPlaying());
		assertEquals(R.drawable.ic_pause, shadowOf(activity.btnPlayPause.getDrawable()).getCreatedFromResId());

		activity.onBackPressed();
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(activity.player).getState());
		assertTrue(activity.isFinishing());
		// Destroying releases the player, which leaves it in END, and removes the update runnable
		// from the handler.
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.player).getState());
		assertFalse(activity.seekHandler.hasCallbacks(activity.run));
	}
}
