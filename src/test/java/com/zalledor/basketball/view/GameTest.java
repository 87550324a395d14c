/*
 * Plays the game view end to end. play() sends message 1 to the activity's handler with stage 0
 * and waits for the load and the game view. playStopped() then stops the physics thread, so rules
 * such as basket, updateClock and gameOver can be called directly against the static Constant
 * state. Touch points come from ortho button coordinates converted to pixels, and onSpot compares
 * a ball's physics transform with its start point. The tests cover a first level played by swipes,
 * level pass and tickets, time out with the rate prompt, the pause panel, pausing while loading,
 * and frames drawn through a stub GL10.
 */
package com.zalledor.basketball.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.doodlemobile.helper.DoodleAds;
import com.zalledor.basketball.AppTestBase;
import com.zalledor.basketball.BasketBallActivity;
import com.zalledor.basketball.other.GamePreference;
import com.zalledor.basketball.other.TextureUtil;
import com.zalledor.basketball.other.WhichView;
import com.zalledor.basketball.sound.RokonMusic;
import com.zalledor.basketball.util.Constant;
import com.zalledor.basketball.util.SQLiteUtil;

import java.lang.reflect.Proxy;

import com.bulletphysics.linearmath.Transform;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

public class GameTest extends AppTestBase {

	/** Play on the chooser: message 1 with the chosen stage, as MainMenuView sends it. */
	GLGameView play() throws InterruptedException {
		Constant.SCENENUM = 0;
		activity.getHandler().sendEmptyMessage(1);
		await(() -> Constant.hasLoadOk && activity.currView == WhichView.GAME_VIEW);
		return (GLGameView) content();
	}

	Object content() {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** The game's own clock and physics stop, so a rule can be driven step by step. */
	GLGameView playStopped() throws InterruptedException {
		GLGameView game = play();
		Thread physics = Constant.phythread;
		// The static reference is cleared before the join, and the join waits until the physics
		// loop has ended, so no physics step runs alongside the test's direct calls.
		Constant.phythread = null;
		physics.join();
		// Marks the touch tips as seen, as the first tap does in the full-play test.
		Constant.haveTouchTips = true;
		return game;
	}

	void swipe(GLGameView game, float[] from, float dx, float dy) {
		touch(game, MotionEvent.ACTION_DOWN, from[0], from[1]);
		// Screen y grows downward, so dy is subtracted to make a positive dy an upward swipe.
		touch(game, MotionEvent.ACTION_MOVE, from[0] + dx, from[1] - dy);
		touch(game, MotionEvent.ACTION_UP, from[0] + dx, from[1] - dy);
	}

	float[] button(GLGameView game, float[] btn) {
		float w = game.viewWidth(), h = game.viewHeight();
		// The ortho view is centred, ORTHO_H high and ORTHO_H*w/h wide, so x maps to
		// (x/(ORTHO_H*w/h)+0.5)*w and y is flipped; for example, (0,0) lands on (w/2, h/2).
		return new float[] { (btn[0] / (GLGameView.ORTHO_H * w / h) + 0.5f) * w, (0.5f - btn[1] / GLGameView.ORTHO_H) * h };
	}

	void tapButton(GLGameView game, float[] btn) {
		float[] p = button(game, btn);
		tap(game, p[0], p[1]);
	}

	/** Whether ball i shows at rest on its own spot. */
	static boolean onSpot(int i) {
		Transform t = Constant.ballLst.get(i).body.getMotionState().getWorldTransform(new Transform());
		float[] s = Constant.STARTBALL[i];
		// A sum of absolute offsets under 1e-4 counts as resting on the spot.
		return Math.abs(t.origin.x - s[0]) + Math.abs(t.origin.y - s[1]) + Math.abs(t.origin.z - s[2]) < 1e-4f;
	}

	@Test
	@Config(qualifiers = "w480dp-h800dp-mdpi")
	public void shootingEachBallTowardTheHoopPassesTheFirstLevel() throws Exception {
		GamePreference.getInstance(activity).setTickets(7);
		GLGameView game = play();
		assertTrue(RokonMusic.getMediaPlayer().isPlaying());
		assertFalse(Constant.haveTouchTips);
		// The first tap only dismisses the touch tips and stores that they were seen.
		tap(game, 10, 10);
		assertTrue(GamePreference.getInstance(activity).getTouchTip());
		// the outer balls are swiped leaning in, the inner ones straight up
		float[] lean = { 40, 0, 0, -40 };
		float[] s = Constant.STARTBALL[0];
		swipe(game, game.toScreen(s[0], s[1], s[2]), lean[0], 100);
		assertEquals(1, Constant.shotTimes);
		// The score changes only once the ball goes in, so it is awaited; one basket is worth 2.
		await(() -> Constant.score > 0);
		assertEquals(2, Constant.score);
		// the ball rolls back down to its spot, and the basket is not counted again
		await(() -> onSpot(0));
		assertEquals(2, Constant.score);

		// a ball is shot once it has shown on its spot for two looks in a row
		boolean[] seen = new boolean[4];
		// A 60 s wall-clock cap ends the loop if neither panel ever shows.
		long end = System.currentTimeMillis() + 60000;
		while (!Constant.showPassPanel && !Constant.showGameOverPanel && System.currentTimeMillis() < end) {
			for (int i = 0; i < 4; i++) {
				boolean wasSeen = seen[i];
				seen[i] = onSpot(i);
				if (!wasSeen || !seen[i])
					continue;
				// Resetting seen means the next shot of this ball again needs two fresh looks, so
				// a ball merely passing through its spot is skipped.
				seen[i] = false;
				int shots = Constant.shotTimes;
				s = Constant.STARTBALL[i];
				swipe(game, game.toScreen(s[0], s[1], s[2]), lean[i], 100);
				assertEquals(shots + 1, Constant.shotTimes);
			}
			// Between looks the main looper is run and the test sleeps 20 ms, so the game can move
			// on.
			idle();
			Thread.sleep(20);
		}
		assertFalse(Constant.showGameOverPanel);
		assertTrue(Constant.showPassPanel);
		assertEquals(1, Constant.currentlevel);
		assertTrue(Constant.score >= Constant.upgradeScore[0]);
		// Passing the first level adds ticketsData[0] to the 7 tickets set before play.
		assertEquals(7 + Constant.ticketsData[0], GamePreference.getInstance(activity).getTickets());
		// every shot went in, each counted once
		await(() -> onSpot(0) && onSpot(1) && onSpot(2) && onSpot(3));
		assertEquals(Constant.shotTimes, Constant.shotMade);
		assertEquals(2 * Constant.shotMade, Constant.score);
	}

	@Test
	public void reachingTheTargetPassesTheLevelAndPaysItsTickets() throws Exception {
		GLGameView game = playStopped();
		GamePreference.getInstance(activity).setTickets(7);
		GamePreference.getInstance(activity).setVibrator(true);
		// Two points below the target, so one 2-point basket reaches upgradeScore[0] exactly.
		Constant.score = Constant.upgradeScore[0] - 2;
		game.basket();
		assertTrue(Constant.showPassPanel);
		assertTrue(shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		assertEquals(1, Constant.currentlevel);
		assertEquals(7 + Constant.ticketsData[0], GamePreference.getInstance(activity).getTickets());
		// The next level's clock starts at timesData[1] seconds.
		assertEquals(Constant.timesData[1] * 1000L, Constant.deadtimesMS);
		// the clock of the next level waits while the pass panel shows
		game.updateClock(1f);
		assertEquals(Constant.timesData[1] * 1000L, Constant.deadtimesMS);
		// in the last seconds a basket scores 3
		Constant.showPassPanel = false;
		// Setting the clock to the countdown mark and ticking 0.1 s moves it into the last
		// seconds.
		Constant.deadtimesMS = Constant.countdown * 1000L;
		game.updateClock(0.1f);
		int before = Constant.score;
		game.basket();
		assertEquals(before + 3, Constant.score);
		assertTrue(Constant.showtitlepoints);
	}

	@Test
	public void timeOutRecordsTheGameOnceAndAsksToRateOncePerDay() throws Exception {
		GLGameView game = playStopped();
		Constant.score = 12;
		Constant.shotTimes = 9;
		Constant.shotMade = 6;
		// With 10 ms left, a 0.05 s tick runs the clock out.
		Constant.deadtimesMS = 10;
		game.updateClock(0.05f);
		assertTrue(Constant.showGameOverPanel);
		game.gameOver();
		assertEquals(12, GamePreference.getInstance(activity).getHighScore());
		assertEquals(9, GamePreference.getInstance(activity).getShotTimes()[0]);
		assertEquals(6, GamePreference.getInstance(activity).getShotMades()[0]);
		// Slot 0 of each table holds this game and slot 1 stays 0, so the game was recorded once.
		assertEquals(0, GamePreference.getInstance(activity).getShotTimes()[1]);
		// The game is also written to the ranking table of the SQLite store.
		assertEquals(1, SQLiteUtil.query("select grade from ranking where grade=12;").size());
		assertTrue(Constant.showRatePanel);
		// On the rate panel BTN_RIGHT closes it; on the game-over panel BTN_LEFT then restarts
		// with the score reset.
		tapButton(game, GLGameView.BTN_RIGHT);
		assertFalse(Constant.showRatePanel);
		// play again, then a second game over the same day does not ask again
		tapButton(game, GLGameView.BTN_LEFT);
		assertFalse(Constant.showGameOverPanel);
		assertEquals(0, Constant.score);
		game.gameOver();
		assertFalse(Constant.showRatePanel);
	}

	@Test
	public void rateOpensTheMarketAndVideoPaysTickets() throws Exception {
		GLGameView game = playStopped();
		game.gameOver();
		// With the rate panel showing, BTN_LEFT opens the market page and stores that the player
		// rated, after which the reward video is enabled.
		tapButton(game, GLGameView.BTN_LEFT);
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals("market://details?id=com.zalledor.basketball", market.getDataString());
		assertTrue(GamePreference.getInstance(activity).getRate());
		assertTrue(BasketBallActivity.shouldHaveVideo);
		int tickets = GamePreference.getInstance(activity).getTickets();
		tapButton(game, GLGameView.BTN_VIDEO);
		assertEquals(tickets + 50, GamePreference.getInstance(activity).getTickets());
	}

	@Test
	public void backKeyPausesAndResumesThenMenuReturnsToTheChooser() throws Exception {
		GLGameView game = play();
		Constant.haveTouchTips = true;
		// The banner is hidden during play and shown again with the pause panel.
		assertFalse(DoodleAds.isBannerShown());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(game.getShowPausePanel());
		idle();
		assertTrue(DoodleAds.isBannerShown());
		long left = Constant.deadtimesMS;
		Thread.sleep(200);
		// While paused the clock holds, so deadtimesMS is unchanged 200 ms later.
		assertEquals(left, Constant.deadtimesMS);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(game.getShowPausePanel());
		await(() -> Constant.deadtimesMS < left);
		controller.pause();
		// An activity pause also brings up the pause panel.
		assertTrue(game.getShowPausePanel());
		controller.resume();
		// BTN_RIGHT on the pause panel leaves the game for the stage chooser, which is a
		// MainMenuView.
		tapButton(game, GLGameView.BTN_RIGHT);
		assertEquals(WhichView.CHOOSESTAGE_VIEW, activity.currView);
		assertTrue(content() instanceof MainMenuView);
		controller.pause().stop().destroy();
		assertNull(Constant.world);
	}

	@Test
	public void pauseWhileLoadingReturnsToTheChooser() throws Exception {
		Constant.SCENENUM = 0;
		// handleMessage runs the handler at once on the test thread, so the view is still
		// LOADING_VIEW when the pause arrives.
		activity.getHandler().handleMessage(Message.obtain(null, 1));
		assertEquals(WhichView.LOADING_VIEW, activity.currView);
		controller.pause();
		idle();
		assertEquals(WhichView.CHOOSESTAGE_VIEW, activity.currView);
		assertTrue(content() instanceof MainMenuView);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // real bitmaps
	public void framesDrawThroughTheRenderer() throws Exception {
		// The proxy GL10 answers every int-returning call with 1 and every other call with null,
		// enough for the renderer's calls to run without a real GL context.
		GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, method, args) -> method.getReturnType() == int.class ? 1 : null);
		Constant.SCENENUM = 0;
		activity.getHandler().sendEmptyMessage(1);
		idle();
		GLGameView game = (GLGameView) content();
		game.renderer.onSurfaceCreated(gl, null);
		game.renderer.onSurfaceChanged(gl, 480, 800);
		game.renderer.onDrawFrame(gl);
		await(() -> Constant.hasLoadOk);
		// All four panels are switched on together so that one frame draws each of them.
		Constant.showPausePanel = Constant.showGameOverPanel = Constant.showPassPanel = Constant.showRatePanel = true;
		game.renderer.onDrawFrame(gl);

		// a bitmap already sized in powers of two, handed over to be released, is uploaded first
		Bitmap b = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, false);
		new TextureUtil(activity).initTexture10(gl, b, true);
		assertTrue(b.isRecycled());
		assertTrue(ShadowLog.getLogsForTag("TextureUtil--------------").isEmpty());
	}
}
