/*
 * Plays the video whose address is in CustomView.url_vdo, with a media controller attached.
 * Playback starts on each resume, pauses when the activity pauses, and the activity closes itself
 * when the video ends.
 */
package com.obrinia.thenation;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.obrinia.lib.CustomView;

public class Vdo_View extends Activity implements MediaPlayer.OnCompletionListener {

	public VideoView my_vdo;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_view);
		init();
		String vdo_url = CustomView.url_vdo;
		my_vdo.setVideoURI(Uri.parse(vdo_url));
		//---
		MediaController mc = new MediaController(this);
		my_vdo.setMediaController(mc);
		
	}

	private void init()
	{
		my_vdo = (VideoView) findViewById(R.id.my_vdo);
		
	}
	
	protected void onResume() {
		super.onResume();
		my_vdo.start();
		// The completion listener is set on every resume, and onCompletion ends the activity.
		my_vdo.setOnCompletionListener(this);
	}
	
	protected void onPause() {
		super.onPause();
		my_vdo.pause();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		finish();
	}
}
