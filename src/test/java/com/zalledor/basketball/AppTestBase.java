/*
 * Base class for the BasketBallActivity tests. Before each test it clears process-wide static
 * state, gives ShadowMediaPlayer media info for any data source, and builds the activity with
 * setup(). After each test it nulls Constant.phythread and clears Constant.gameflag. Subclasses
 * drive the app through the shared helpers. idle and await run posted main-looper work,
 * surfaceCreated does the host's surface callback, and touch and tap dispatch MotionEvents at
 * screen pixels.
 */
package com.zalledor.basketball;

import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.zalledor.basketball.other.DoodleHelper;
import com.zalledor.basketball.other.GamePreference;
import com.zalledor.basketball.sound.AudioController;
import com.zalledor.basketball.util.Constant;
import com.zalledor.basketball.view.MainMenuView;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts BasketBallActivity as the host does, with the process-wide singletons of an earlier test
 * cleared, and does the host's part for surfaces.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected ActivityController<BasketBallActivity> controller;
	protected BasketBallActivity activity;

	@Before
	public void startActivity() throws Exception {
		// The static field named instance is reached by reflection and set to null, so no
		// GamePreference object from an earlier test remains.
		Field f = GamePreference.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
		AudioController._INSTANCE = null;
		DoodleHelper.destory();
		// Every data source is answered with a 1000 ms duration and zero preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// setup() drives the activity through create, start, post-create, resume and visible
		// before the test touches it.
		controller = Robolectric.buildActivity(BasketBallActivity.class).setup();
		activity = controller.get();
		idle();
	}

	@After
	public void stopThreads() {
		Constant.phythread = null;
		Constant.gameflag = false;
	}

	protected static void idle() {
		ShadowLooper.idleMainLooper();
	}

	/** Waits (idling the main looper) until the condition holds, for at most 15 s. */
	protected static void await(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("condition not reached in time");
			idle();
			Thread.sleep(20);
		}
		idle();
	}

	protected static void surfaceCreated(SurfaceView view) {
		SurfaceHolder holder = view.getHolder();
		// Robolectric has no real surface, so surfaceCreated is called by hand on every callback
		// registered with the shadow's fake holder, passing the view's own holder.
		for (SurfaceHolder.Callback cb : shadowOf(view).getFakeSurfaceHolder().getCallbacks())
			cb.surfaceCreated(holder);
	}

	/** The current main menu with its surface created and its buttons slid in. */
	protected MainMenuView menuReady(boolean skipLoadingScreen) throws InterruptedException {
		MainMenuView menu = activity.getMainMenuView();
		surfaceCreated(menu);
		if (skipLoadingScreen)
			menu.isLoading = false;
		await(() -> !menu.isLoading && menu.bStopPlayMove && menu.bStopCollectionMove
				&& menu.bStopHighScoreMove && menu.bStopMoreGamesMove);
		return menu;
	}

	protected static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Down time and event time are equal and metaState is 0; the event is recycled after
		// dispatch because obtain takes it from a pool.
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	protected static void tap(View v, float x, float y) {
		touch(v, MotionEvent.ACTION_DOWN, x, y);
		touch(v, MotionEvent.ACTION_UP, x, y);
		// Idling after ACTION_UP runs work the touch handlers posted, so callers see its effect at
		// once.
		idle();
	}
}
