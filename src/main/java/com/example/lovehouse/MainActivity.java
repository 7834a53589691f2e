/*
 * Plays a bundled intro video full screen and, when it ends, places three transparent tap areas
 * over it. Each tap adds to a per-choice counter kept in the "count" preferences and shows a
 * custom toast chosen by ResponseManager. Tapping the video shows or hides a control pad, which
 * hides itself after three seconds. onPause saves the playback position and onResume restores it,
 * and onResume also sends a network request until a preference flag is set.
 */
package com.example.lovehouse;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class MainActivity extends Activity {
	/**
	 * These constants also serve as the button tags and give the left-to-right order of the tap
	 * areas built in openGoPad: 0 is leftmost and 2 rightmost.
	 */
	public final static int INDEX_CLAM=0;
	public final static int INDEX_NONE=1;
	public final static int INDEX_BRAVE=2;
	/**
	 * openGoPad fills this array with new buttons each time it runs.
	 */
	Button b[] = new Button[3];
	View controlPad;
	VideoView videoView;
	Button back;
	Button rePlay;
	Button setting;
	Toast toast;
	/**
	 * Timer that hides the control pad; each open replaces it, and onPause cancels it.
	 */
	Timer t;
	private View displayView;
	private ImageView	icon;
	private TextView	toastContent;
	/**
	 * Created on the main thread, so work posted here runs on the UI thread. handleMessage runs
	 * only when firstInstall's thread calls sendMessage; the timer's post(Runnable) calls run
	 * their Runnable and never set the flag.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			getSharedPreferences("ms", MODE_PRIVATE).edit().putBoolean("hasSend", true).commit();
			
			super.handleMessage(msg);
		}
	};
	AbsoluteLayout mainLayout;
	int count_brave;
	int count_clam;
	int count_none;
	/**
	 * Reference frame, in pixels, for the tap-area geometry; openGoPad scales each value by the
	 * layout's real size over these.
	 */
	int xMaxWidth = 1786;
	int xMaxHeight = 1080;
	int xFirstLoc = 230;
	int xWidth = 450;
	int yHeight = 257;
	int yLoc = 743;
	float scaleX = 0;
	float scaleY = 0;
	int height;
	int width;
	/**
	 * All three tap areas share this listener and tell themselves apart by tag. Each branch
	 * increments the counter before storing it, so the stored value and the count passed to
	 * ResponseManager agree: a third tap passes 3.
	 */
	OnClickListener btOnClickListener=new OnClickListener(){
		@Override
		public void onClick(View v) {
			Integer index=(Integer)v.getTag();
			// The none choice only shows a toast and stays on this screen.
			if(index==INDEX_NONE){
				count_none++;
				Editor sp=getSharedPreferences("count", MODE_PRIVATE).edit();
				sp.putInt("none", count_none);
				sp.commit();
				ShowToast(ResponseManager.getResp(INDEX_NONE, count_none));
			}else{
				if(index==INDEX_BRAVE){
					count_brave++;
					Editor sp=getSharedPreferences("count", MODE_PRIVATE).edit();
					sp.putInt("brave", count_brave);
					sp.commit();
					ShowToast(ResponseManager.getResp(INDEX_BRAVE, count_brave));
				}else if(index==INDEX_CLAM){
					count_clam++;
					Editor sp=getSharedPreferences("count", MODE_PRIVATE).edit();
					sp.putInt("clam", count_clam);
					sp.commit();
					ShowToast(ResponseManager.getResp(INDEX_CLAM, count_clam));
				}
				// The other two choices open nextActivity and pass the index so it knows which one
				// was picked.
				Intent i=new Intent();
				i.putExtra("index", index);
				i.setClass(MainActivity.this, nextActivity.class);
				MainActivity.this.startActivity(i);
			}
		}
		
	};
	/**
	 * -1 means no pause has happened yet, so onResume does not seek on the first start.
	 */
	int currentLocation=-1;
	//activity life cycle
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//set full screen
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setContentView(R.layout.activity_main);
		mainLayout = (AbsoluteLayout) findViewById(R.id.mainLayout);
		// Finds the pad views, including videoView, before the lookup below; both lookups use the
		// same id.
		iniControlPad();
		videoView = (VideoView) findViewById(R.id.videoView1);
		
		MediaController mediaController = new MediaController(this);// 实例化控制条
		videoView.setVideoURI(Uri.parse("android.resource://com.example.lovehouse/"+R.raw.main)); 
		videoView.start();
		// The tap areas appear only after the video finishes, and the replay label is updated at
		// the same time.
		videoView.setOnCompletionListener(new OnCompletionListener() {
		    @Override
		    public void onCompletion(MediaPlayer mp) {
		    	openGoPad();
		    	refreshButtonState();
		    	
		    }
		});
		videoView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Toggles only when the finger lifts; returning true consumes the whole gesture.
				if(event.getAction()==MotionEvent.ACTION_UP){
					if(controlPad.getVisibility()==View.VISIBLE)
						closeControlPad();
					else
						openControlPad();
				}
				return true;
			}
		});
		mainLayout.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		//init count
		SharedPreferences sp=getSharedPreferences("count", MODE_PRIVATE);
		count_brave=sp.getInt("brave", 0);
		count_clam=sp.getInt("clam", 0);
		count_none=sp.getInt("none", 0);
		// Inflated once and reused by every toast, so ShowToast only changes its text and icon.
		displayView = getLayoutInflater().inflate(R.layout.of_simple_notification, null);
		toastContent = (TextView) displayView.findViewById(R.id.of_text);
		icon = (ImageView) displayView.findViewById(R.id.of_icon);
	}
	/**
	 * The button offers to skip to the end while the video plays or while more than 1000 ms
	 * remain, and offers replay otherwise. Example: duration 60000, paused at 59500, gives a
	 * difference of 500, so it offers replay.
	 */
	protected void refreshButtonState() {
		Log.e("aaa",videoView.isPlaying()+" "+videoView.getDuration()+" "+videoView.getCurrentPosition());
		if(videoView.isPlaying()||Math.abs(videoView.getDuration()-videoView.getCurrentPosition())>1000){
			rePlay.setText("到底");
		}else{
			rePlay.setText("重播");
		}
	}
	/**
	 * Each open restarts the three-second countdown. The TimerTask runs on the timer's own thread,
	 * so it posts closeControlPad back to the UI thread through mHandler.
	 */
	private void openControlPad(){
		if(t!=null)
			t.cancel();
		t=new Timer();
		t.schedule(new TimerTask(){

			@Override
			public void run() {
				mHandler.post(new Runnable(){
					@Override
					public void run() {
						closeControlPad();
					}});
			}
			
		}, 3000);
		controlPad.setVisibility(View.VISIBLE);
		refreshButtonState();
	}
	private void closeControlPad(){
		controlPad.setVisibility(View.GONE);
	}
	
	
	private void iniControlPad() {
		videoView = (VideoView) findViewById(R.id.videoView1);
		back = (Button) findViewById(R.id.back);
		rePlay = (Button) findViewById(R.id.replay);
		setting = (Button) findViewById(R.id.setting);
		controlPad = findViewById(R.id.controlPad);
		controlPad.setVisibility(View.VISIBLE);
		closeControlPad();
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MainActivity.this.finish();
			}

		});
		rePlay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Chooses by the label refreshButtonState set. The skip label starts playback and
				// seeks to the duration. The replay label restarts from zero and removes the tap
				// areas until the video finishes again.
				if(rePlay.getText().equals("到底")){
					videoView.start();
					videoView.seekTo(videoView.getDuration());
				}
				else{
					videoView.seekTo(0);
					videoView.start();
					closeGoPad();
				}
				refreshButtonState();
			}

		});
		setting.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i=new Intent();
				i.setClass(MainActivity.this, moreActivity.class);
				startActivity(i);
			}

		});
	}
	private void closeGoPad() {
		mainLayout.removeAllViews();
	}
	/**
	 * Clearing the layout first stops repeated completions from stacking duplicate buttons.
	 * Example: a 893 by 540 layout gives both scales as 0.5, so the areas sit at x 115, 340 and
	 * 565 and y 371, each 225 wide and 128 tall.
	 */
	private void openGoPad() {
		mainLayout.removeAllViews();
		width = mainLayout.getWidth();
		height = mainLayout.getHeight();
		scaleX = (float) width / xMaxWidth;
		scaleY = (float) height / xMaxHeight;
		int x[] = new int[3], y[] = new int[3];
		for (int i = 0; i < x.length; i++) {
			x[i] = (int) ((xFirstLoc + xWidth * i) * scaleX);
			y[i] = (int) (yLoc * scaleY);
			AbsoluteLayout.LayoutParams l = new AbsoluteLayout.LayoutParams(
					(int) (xWidth * scaleX), (int) (yHeight * scaleY), x[i],
					y[i]);
			b[i] = new Button(this);
			b[i].setLayoutParams(l);
			mainLayout.addView(b[i]);
			b[i].setTag(Integer.valueOf(i));
			b[i].setBackgroundColor(Color.TRANSPARENT);
			b[i].setOnClickListener(btOnClickListener);
		}
	}
	/**
	 * Cancels any toast still showing, so rapid taps show only the newest message, since every
	 * toast shares displayView.
	 */
	private synchronized void ShowToast(ResponseManager r){
		if(toast!=null)
			toast.cancel();
		toastContent.setText(r.content);
		icon.setImageResource(r.iconRes);
		toast=new Toast(MainActivity.this);
		toast.setGravity(Gravity.BOTTOM, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(displayView);
		toast.show();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	@Override
	protected void onResume() {
		super.onResume();
		Log.e("aaa", videoView.getCurrentPosition()+" "+currentLocation);
		if(currentLocation!=-1){
			// Seeks one millisecond before the saved position. If the saved position equals the
			// duration, playback is not restarted.
			videoView.seekTo(currentLocation-1);
			
			if(!(videoView.getDuration()==currentLocation)){
				videoView.start();
				
			}
		}
		firstInstall();
		
	}
	
	/**
	 * Runs on every resume until the "hasSend" preference is stored.
	 */
	public void firstInstall() {
		boolean hasSend = getSharedPreferences("ms", MODE_PRIVATE).getBoolean("hasSend",false);

		// The request runs on a worker thread because Android rejects network calls on the main
		// thread. The flag is set only after a successful response is read, so a failed request is
		// retried on the next resume.
		if (!hasSend) {
			Thread t = new Thread(new Runnable() {
				public void run() {
					HttpClient httpClient = new DefaultHttpClient();
					try {
						HttpGet httpRequest = new HttpGet(
								"http://app-counter.example/getLHVer.php?u=1");
						HttpResponse httpResponse = httpClient
								.execute(httpRequest);
						int code = httpResponse.getStatusLine().getStatusCode();
						// A status other than 200 is thrown into the catch, so no message is sent
						// and the flag stays false.
						if (code != HttpStatus.SC_OK)
							throw new HttpResponseException(code, httpResponse
									.getStatusLine().getReasonPhrase());
						String strResult = EntityUtils
								.toString(httpResponse.getEntity(), "UTF-8");
						strResult = new String(strResult.getBytes(),
								"UTF-8");
						// This empty message exists only to reach mHandler.handleMessage on the UI
						// thread, which stores the flag; the response body is only printed.
						Message m = new Message();

						mHandler.sendMessage(m);
						System.out.println("strResult:" + strResult);
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// Placed in finally so the connection manager shuts down whether the
						// request succeeds or fails.
						httpClient.getConnectionManager().shutdown();
					}
				}
			});
			t.start();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Saves the position for onResume, then pauses, removes the tap areas and hides the pad.
		// Cancelling the timer stops it from firing while the activity is paused.
		currentLocation=videoView.getCurrentPosition();
		videoView.pause();
		closeGoPad();
		closeControlPad();
		if(t!=null)
			t.cancel();
	}
	
}
