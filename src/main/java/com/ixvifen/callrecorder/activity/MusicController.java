/*
 * A MediaController whose hide() does nothing, so calls to hide() leave it on screen.
 */
package com.ixvifen.callrecorder.activity;

import android.content.Context;
import android.widget.MediaController;

public class MusicController extends MediaController {

	public MusicController(Context context) {
		super(context);
	}

	@Override
	public void hide() {
	}
}
