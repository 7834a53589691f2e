/*
 * Plays one of the bundled raw videos full screen, chosen by the "index" int extra of the starting
 * intent, and overlays a control pad with back, replay and setting buttons. Tapping the video
 * toggles the pad, and the end of playback shows it. Each showing starts a three-second timer that
 * hides the pad again through mHandler on the main thread. onPause saves the playback position,
 * hides the pad and pauses; onResume seeks back near that position and restarts. The setting
 * button opens moreActivity.
 */
package com.example.lovehouse;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.VideoView;

import java.util.Timer;
import java.util.TimerTask;

public class nextActivity extends Activity {
	VideoView videoView;
	Button[] b = new Button[3];
	Button back, rePlay;
	ImageView hide;
	Button setting;
	View controlPad;
	Timer t;
	int videoIndex = 0;
	/**
	 * The integer id from R.raw is appended to this prefix to form the video URI.
	 */
	String path = "android.resource://com.example.lovehouse/";
	private int currentLocation;
	/**
	 * Built during construction on the main thread, so runnables posted from the timer thread run
	 * there.
	 */
	Handler mHandler = new Handler();
	AbsoluteLayout mainLayout;
	int height;
	int width;
	int xMaxWidth = 1786;
	int xMaxHeight = 1080;
	int xFirstLoc = 230;
	int xWidth = 450;
	int yHeight = 257;
	int yLoc = 743;
	float scaleX = 0;
	float scaleY = 0;

	OnClickListener btOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Integer index = (Integer) v.getTag(0);
			switch (index) {

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); // 设置全屏
		setContentView(R.layout.activity_next);
		iniControlPad();
		String videoPath = null;
		// A missing extra gives 0, the first video.
		videoIndex = getIntent().getIntExtra("index", 0);
		switch (videoIndex) {
		case 0:
			videoPath = path + R.raw.s1;
			break;
		case 1:
			videoPath = path + R.raw.s2;
			break;
		case 2:
			videoPath = path + R.raw.s2;
			break;
		default:
			break;
		}

		videoView.setVideoURI(Uri.parse(videoPath));
		videoView.setOnCompletionListener(new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				openControlPad();
			}

		});

		videoView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only the finger-up event toggles the pad, so one tap toggles it once rather than
				// on both down and up; returning true consumes every touch event.
				switch (event.getAction()) {

				case MotionEvent.ACTION_UP:
					if (controlPad.getVisibility() == View.VISIBLE)
						closeControlPad();
					else
						openControlPad();
					break;
				}
				return true;
			}
		});
		videoView.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (currentLocation != -1) {
			// Seeks to one millisecond before the saved position; playback restarts unless the
			// saved position equals the duration, so a video that had finished stays stopped.
			videoView.seekTo(currentLocation - 1);
			if(videoView.getDuration() != currentLocation)
			videoView.start();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();

		// Saved before pausing so onResume can return to this point.
		currentLocation = videoView.getCurrentPosition();
		closeControlPad();
		// Stops a pending hide from firing while the activity is paused.
		if (t != null)
			t.cancel();
		videoView.pause();

	}

	/**
	 * Each call restarts the three-second countdown, so repeated opens keep the pad up for three
	 * seconds after the last one.
	 */
	private void openControlPad() {
		if (t != null)
			t.cancel();
		t = new Timer();
		t.schedule(new TimerTask() {

			@Override
			public void run() {
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						closeControlPad();
					}

				});

			}

		}, 3000);
		controlPad.setVisibility(View.VISIBLE);
	}

	private void closeControlPad() {
		controlPad.setVisibility(View.GONE);
	}

	private void iniControlPad() {

		videoView = (VideoView) this.findViewById(R.id.videoView1);
		back = (Button) this.findViewById(R.id.back);
		rePlay = (Button) this.findViewById(R.id.replay);
		setting = (Button) this.findViewById(R.id.setting);

		controlPad = findViewById(R.id.controlPad);
		controlPad.setVisibility(View.VISIBLE);
		// Ends with the pad hidden, so it first appears on a tap or when the video finishes.
		closeControlPad();
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rePlay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Rewinds to the start and plays, which also works after playback has completed.
				videoView.seekTo(0);
				videoView.start();
			}
		});

		setting.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(nextActivity.this, moreActivity.class);
				startActivity(i);
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
}
