/*
 * Checks that MusicController, once shown over a VideoView that serves as both its player and its
 * anchor, still reports showing after hide is called.
 */
package com.ixvifen.callrecorder.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MusicControllerTest {

	@Test
	public void hideLeavesItShowing() {
		// A bare activity gives the anchor view a window.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		VideoView videoView = new VideoView(activity);
		activity.setContentView(videoView);
		MusicController controller = new MusicController(activity);
		controller.setMediaPlayer(videoView);
		controller.setAnchorView(videoView);
		// A timeout of 0 keeps it shown until it is hidden.
		controller.show(0);
		assertTrue(controller.isShowing());
		controller.hide();
		assertTrue(controller.isShowing());
	}
}
