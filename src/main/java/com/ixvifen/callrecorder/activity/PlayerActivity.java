/*
 * Plays one recording, named by the "filename" extra, and shows the caller's name, number and
 * picture with a seek bar and a "current/total" time label. onCreate reads the extras, getInit
 * binds the views and creates the MediaPlayer, and then seekUpdation starts a Handler loop before
 * playback begins. The player and the Runnable are shared state. seekUpdation reposts the Runnable
 * every second, the seek bar and the play/pause button drive the player, and onDestroy cancels the
 * pending tick before it releases the player. Losing window focus takes the back path, which stops
 * playback and finishes.
 */
package com.ixvifen.callrecorder.activity;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixvifen.callrecorder.R;
import com.ixvifen.callrecorder.utility.Constants;

import java.io.File;

public class PlayerActivity extends Activity implements View.OnClickListener {
	SeekBar playerSeekBar;
	/**
	 * The Handler is created when the activity is constructed on the main thread, so run executes
	 * on the UI thread and may touch views.
	 */
	Handler seekHandler = new Handler();
	ImageButton btnPlayPause;
	MediaPlayer player;
	Uri fileUri = null;
	/**
	 * Drives the once-per-second refresh; each run reposts itself through seekUpdation() until
	 * onDestroy removes it.
	 */
	Runnable run = new Runnable() {

		@Override
		public void run() {
			seekUpdation();
		}
	};
	TextView lblPlayerContactName, lblPlayerNumber;
	ImageView imgPlayerContact;
	private String number, name, imageIcon;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player_main);

		Bundle extras = getIntent().getExtras();
		String fileName = extras.getString("filename");
		number = extras.getString("number");
		name = extras.getString("name");
		imageIcon = extras.getString("dpPath");

		File file = new File(fileName);
		fileUri = Uri.fromFile(file);
		getInit();
		// The first call draws 0 over the total and schedules the next tick, and start follows, so
		// the tick 1000 ms later shows real progress.
		seekUpdation();
		player.start();
	}

	@Override
	public void onBackPressed() {
		// Stops the player before finishing; onDestroy ends the refresh and releases the player.
		player.stop();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// The tick is removed before release, so no pending run can call getCurrentPosition on a
		// released player.
		seekHandler.removeCallbacks(run);
		player.release();
		super.onDestroy();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Any loss of focus is treated as leaving: playback stops and the activity finishes.
		if (!hasFocus) {
			onBackPressed();
		}
		super.onWindowFocusChanged(hasFocus);
	}

	public void getInit() {
		playerSeekBar = (SeekBar) findViewById(R.id.playerSeekBar);
		btnPlayPause = (ImageButton) findViewById(R.id.btnPlayPause);

		lblPlayerContactName = (TextView) findViewById(R.id.lblPlayerContactName);
		lblPlayerNumber = (TextView) findViewById(R.id.lblPlayerNumber);
		imgPlayerContact = (ImageView) findViewById(R.id.imgPlayerContact);

		lblPlayerContactName.setText(name);
		lblPlayerNumber.setText(number);

		// A null "dpPath" falls back to the bundled ic_cl1 picture.
		if (imageIcon != null) {
			Uri contactUri = Uri.parse(imageIcon);
			imgPlayerContact.setImageURI(contactUri);
		} else {
			imgPlayerContact.setImageResource(R.drawable.ic_cl1);
		}

		lblDuration = (TextView) findViewById(R.id.lblDuration);
		btnPlayPause.setOnClickListener(this);
		// create returns a prepared player, or null if the file can't be opened, in which case
		// getDuration on the next line throws.
		player = MediaPlayer.create(this, fileUri);

		// The seek bar's range is the duration in milliseconds, so progress values map directly
		// onto seekTo positions.
		playerSeekBar.setMax(player.getDuration());
		lblDuration.setText(getCurrentProgress(playerSeekBar.getProgress(), player.getDuration()));

		playerSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Fires for programmatic setProgress calls too; only the user's moves seek the player.
				if (fromUser) {
					player.seekTo(seekBar.getProgress());
				}
			}
		});
	}

	/**
	 * Holds the "current/total" text and is assigned in getInit before the first seekUpdation.
	 */
	TextView lblDuration;

	/**
	 * Builds the text from the seek bar's own progress and max, each formatted by
	 * Constants.getTime and joined with "/".
	 */
	private String getCurrentProgress(int currPos, int duration) {
		String curr = Constants.getTime(playerSeekBar.getProgress());
		String dur = Constants.getTime(playerSeekBar.getMax());
		return curr + "/" + dur;
	}

	/**
	 * Mirrors the player's position onto the seek bar and label, then schedules itself again in
	 * 1000 ms, so the loop keeps going until the callback is removed.
	 */
	public void seekUpdation() {
		playerSeekBar.setProgress(player.getCurrentPosition());
		lblDuration.setText(getCurrentProgress(playerSeekBar.getProgress(), playerSeekBar.getMax()));
		seekHandler.postDelayed(run, 1000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnPlayPause: {
			// The icon shows the next action: a play icon while paused and a pause icon while
			// playing.
			if (player.isPlaying()) {
				btnPlayPause.setImageResource(R.drawable.ic_player_play);
				player.pause();

			} else {
				btnPlayPause.setImageResource(R.drawable.ic_pause);
				player.start();
			}

			break;

		}
		default:
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
}
