package com.example.lovehouse;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	/**
	 * Expected video URIs are this prefix followed by the raw resource id as a number, e.g. RAW +
	 * R.raw.main.
	 */
	static final String RAW = "android.resource://com.example.lovehouse/";

	/** Starts the app as the launcher does: the activity that the manifest's launcher intent names. */
	@Test
	public void launch() throws Exception {
		// Resolved from the manifest, so if no launcher activity is declared, i is null and the
		// test fails at the next line.
		Intent i = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.example.lovehouse");
		Class<? extends Activity> c = Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class);
		// The cast requires the launcher activity to be MainActivity.
		MainActivity a = (MainActivity) Robolectric.buildActivity(c, i).setup().get();
		assertEquals(RAW + R.raw.main, shadowOf(a.videoView).getVideoURIString());
		assertTrue(a.videoView.isPlaying());
		assertEquals(View.GONE, a.controlPad.getVisibility());
	}

	@Test
	public void tapTogglesControlPadWhichHidesItself() throws Exception {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		tap(a.videoView);
		assertEquals(View.VISIBLE, a.controlPad.getVisibility());
		tap(a.videoView);
		assertEquals(View.GONE, a.controlPad.getVisibility());
		tap(a.videoView);
		long opened = System.currentTimeMillis();
		// Opened again by the third tap, the pad must hide itself within 6000 ms of wall-clock
		// time, and the next line requires that this takes at least 2500 ms.
		assertTrue(waitFor(() -> a.controlPad.getVisibility() == View.GONE, 6000));
		assertTrue(System.currentTimeMillis() - opened >= 2500);
	}

	@Test
	public void videoEndShowsChoicesAndReplayFollowsLabel() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowVideoView v = shadowOf(a.videoView);
		v.setDuration(3000);
		end(a);
		AbsoluteLayout l = a.mainLayout;
		assertEquals(3, l.getChildCount());
		// Choice positions are laid out for a 1786x1080 frame and scaled to the real layout size;
		// with a width of 893, mx is 0.5 and choice 1 sits at (230+450*1)*0.5 = 340.
		float mx = (float) l.getWidth() / 1786, my = (float) l.getHeight() / 1080;
		for (int i = 0; i < 3; i++) {
			AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams) l.getChildAt(i).getLayoutParams();
			// Each choice carries its index as its tag.
			assertEquals(i, l.getChildAt(i).getTag());
			assertEquals((int) ((230 + 450 * i) * mx), p.x);
			assertEquals((int) (743 * my), p.y);
			assertEquals((int) (450 * mx), p.width);
			assertEquals((int) (257 * my), p.height);
		}
		assertEquals("重播", a.rePlay.getText().toString());
		// The first click restarts from 0 and removes the choices; the label then changes, and the
		// second click seeks to the 3000 ms duration.
		a.rePlay.performClick();
		assertEquals(0, a.videoView.getCurrentPosition());
		assertTrue(a.videoView.isPlaying());
		assertEquals(0, l.getChildCount());
		assertEquals("到底", a.rePlay.getText().toString());
		a.rePlay.performClick();
		assertEquals(3000, a.videoView.getCurrentPosition());
	}

	@Test
	public void choicesCountReplyAndOpenClips() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		end(a);
		// Reply lists in child order: child 0 draws from Clam, child 1 from None, child 2 from
		// Brave.
		List<String>[] lists = new List[] {Arrays.asList(ResponseManager.Clam),
				Arrays.asList(ResponseManager.None), Arrays.asList(ResponseManager.Brave)};
		for (int i = 0; i < 3; i++) {
			a.mainLayout.getChildAt(i).performClick();
			View toast = ShadowToast.getLatestToast().getView();
			assertTrue(lists[i].contains(((TextView) toast.findViewById(R.id.of_text)).getText().toString()));
			assertNotNull(((ImageView) toast.findViewById(R.id.of_icon)).getDrawable());
			// Taking the next started activity consumes it, so each pass sees only the intent its
			// own click started.
			Intent next = shadowOf(a).getNextStartedActivity();
			if (i == MainActivity.INDEX_NONE) {
				assertNull(next);
			} else {
				assertEquals(nextActivity.class.getName(), next.getComponent().getClassName());
				assertEquals(i, next.getIntExtra("index", -1));
			}
		}
		a.mainLayout.getChildAt(0).performClick();
		// Child 0 was clicked twice and the others once; a fresh activity still reads 2/1/1, so
		// the counts must be kept outside the activity instance.
		MainActivity b = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(2, b.count_clam);
		assertEquals(1, b.count_none);
		assertEquals(1, b.count_brave);
	}

	@Test
	public void repliesFollowListAndCountTiers() {
		assertEquals(ResponseManager.Brave[0], ResponseManager.getResp(MainActivity.INDEX_BRAVE, 1).content);
		assertEquals(ResponseManager.Clam[0], ResponseManager.getResp(MainActivity.INDEX_CLAM, 1).content);
		List<String> firstNone = Arrays.asList(ResponseManager.None).subList(1, 4);
		// Picks are random, so 200 rounds make an out-of-range pick very likely to show up: at
		// count 5 Brave gives only its first three entries, None and the unknown index 7 give
		// entries 1 to 3, and Clam at count 60 may give any entry.
		for (int n = 0; n < 200; n++) {
			ResponseManager r = ResponseManager.getResp(MainActivity.INDEX_BRAVE, 5);
			assertTrue(Arrays.asList(ResponseManager.Brave).subList(0, 3).contains(r.content));
			assertTrue(Arrays.asList(ResponseManager.Clam)
					.contains(ResponseManager.getResp(MainActivity.INDEX_CLAM, 60).content));
			assertTrue(firstNone.contains(ResponseManager.getResp(MainActivity.INDEX_NONE, 5).content));
			assertTrue(firstNone.contains(ResponseManager.getResp(7, 5).content));
			assertTrue(Arrays.stream(ResponseManager.ICON_DRAWABLE).anyMatch(d -> d == r.iconRes));
		}
	}

	@Test
	public void backFinishesAndSettingOpensMore() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		a.setting.performClick();
		assertEquals(moreActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.back.performClick();
		assertTrue(a.isFinishing());
		nextActivity n = Robolectric.buildActivity(nextActivity.class).setup().get();
		n.setting.performClick();
		assertEquals(moreActivity.class.getName(), shadowOf(n).getNextStartedActivity().getComponent().getClassName());
		n.back.performClick();
		assertTrue(n.isFinishing());
		moreActivity m = Robolectric.buildActivity(moreActivity.class).setup().get();
		m.back.performClick();
		assertTrue(m.isFinishing());
	}

	@Test
	public void resumeSeeksBackToPausedPosition() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		ShadowVideoView v = shadowOf(c.get().videoView);
		v.setDuration(3000);
		// Paused at 1500 ms, the resumed video is expected at 1499; at 800 nextActivity also gives
		// 799, one millisecond before the saved point.
		c.get().videoView.seekTo(1500);
		c.pause();
		assertFalse(c.get().videoView.isPlaying());
		c.resume();
		assertEquals(1499, c.get().videoView.getCurrentPosition());
		assertTrue(c.get().videoView.isPlaying());
		// Paused at the 3000 ms duration, resume leaves the video stopped instead of playing it
		// again.
		c.get().videoView.seekTo(3000);
		c.pause().resume();
		assertFalse(c.get().videoView.isPlaying());
		ActivityController<nextActivity> n = Robolectric.buildActivity(nextActivity.class).setup();
		n.get().videoView.seekTo(800);
		n.pause().resume();
		assertEquals(799, n.get().videoView.getCurrentPosition());
	}

	@Test
	public void clipScreenPlaysChosenClip() {
		// The "index" extra chooses the clip: 2 plays s2 and 0 plays s1.
		nextActivity n = Robolectric.buildActivity(nextActivity.class,
				new Intent().putExtra("index", 2)).setup().get();
		assertEquals(RAW + R.raw.s2, shadowOf(n.videoView).getVideoURIString());
		n = Robolectric.buildActivity(nextActivity.class, new Intent().putExtra("index", 0)).setup().get();
		ShadowVideoView v = shadowOf(n.videoView);
		assertEquals(RAW + R.raw.s1, v.getVideoURIString());
		assertEquals(View.GONE, n.controlPad.getVisibility());
		v.getOnCompletionListener().onCompletion(null);
		assertEquals(View.VISIBLE, n.controlPad.getVisibility());
		n.videoView.seekTo(2000);
		n.rePlay.performClick();
		assertEquals(0, n.videoView.getCurrentPosition());
		assertTrue(n.videoView.isPlaying());
	}

	@Test
	public void moreShowsNotice() {
		moreActivity m = Robolectric.buildActivity(moreActivity.class).setup().get();
		assertEquals(m.mianze1, ((TextView) m.findViewById(R.id.textView1)).getText().toString());
	}

	@Test
	public void versionCheckToastsVersionOrNetworkError() throws Exception {
		moreActivity m = Robolectric.buildActivity(moreActivity.class).setup().get();
		// No server is running here, so the failed request must give the error toast.
		assertEquals("网络异常", check(m));
		HttpServer s = serve("ver 2.0", new AtomicInteger());
		try {
			assertEquals("2.0", check(m));
		} finally {
			s.stop(0);
		}
		// Without the "ver " prefix the reply is treated like a failed request.
		s = serve("2.0", new AtomicInteger());
		try {
			assertEquals("网络异常", check(m));
		} finally {
			s.stop(0);
		}
	}

	@Test
	public void installPingIsSentOnceAndRetriedAfterFailure() throws Exception {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		// Time for the first ping to fail while no server listens; the flag must stay unset so a
		// later resume retries.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(hasSend(c.get()));
		AtomicInteger hits = new AtomicInteger();
		HttpServer s = serve("ver 1.0", hits);
		try {
			c.pause().resume();
			assertTrue(waitFor(() -> hasSend(c.get()), 5000));
			c.pause().resume();
			Thread.sleep(500);
			// The second resume finds the flag set, so the server has still seen only one request.
			assertEquals(1, hits.get());
		} finally {
			s.stop(0);
		}
	}

	@Test
	public void optionsMenuHoldsSettings() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		Menu menu = new PopupMenu(a, a.videoView).getMenu();
		assertTrue(a.onCreateOptionsMenu(menu));
		assertEquals("设置", menu.findItem(R.id.action_settings).getTitle().toString());
	}

	static void tap(View v) {
		// Only an ACTION_UP at (0,0) with no matching ACTION_DOWN, so the tap handler must act on
		// the up event alone.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	/** What the device does when the main video ends: playback stops at the end, then the listener runs. */
	static void end(MainActivity a) {
		a.videoView.seekTo(a.videoView.getDuration());
		a.videoView.pause();
		// The listener receives a null MediaPlayer, so it must not use its argument.
		shadowOf(a.videoView).getOnCompletionListener().onCompletion(null);
	}

	static String check(moreActivity m) throws Exception {
		// Clearing earlier toasts ensures the toast waited for comes from this click.
		ShadowToast.reset();
		m.rePlay.performClick();
		assertTrue(waitFor(() -> ShadowToast.getLatestToast() != null, 5000));
		return ShadowToast.getTextOfLatestToast();
	}

	static boolean hasSend(MainActivity a) {
		// Mode 0 is MODE_PRIVATE; the flag is false until a ping has succeeded.
		return a.getSharedPreferences("ms", 0).getBoolean("hasSend", false);
	}

	static boolean waitFor(BooleanSupplier ok, long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (!ok.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			// Draining the main looper lets results posted from background threads run while
			// waiting.
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Checks once more after the loop, so a condition that turns true just at the deadline
		// still passes.
		return ok.getAsBoolean();
	}

	static HttpServer serve(String reply, AtomicInteger hits) throws Exception {
		// Binding port 80 needs the right privileges and fails if the port is still held, which is
		// why callers stop the server in finally.
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		s.createContext("/getLHVer.php", x -> {
			// Every request is counted, whatever its query.
			hits.incrementAndGet();
			byte[] b = reply.getBytes("UTF-8");
			x.sendResponseHeaders(200, b.length);
			x.getResponseBody().write(b);
			x.close();
		});
		s.start();
		return s;
	}
}
