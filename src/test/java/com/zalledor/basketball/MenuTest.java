package com.zalledor.basketball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.zalledor.basketball.other.GamePreference;
import com.zalledor.basketball.sound.RokonAudio;
import com.zalledor.basketball.util.Constant;
import com.zalledor.basketball.view.MainMenuView;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

/** The main menu's own buttons: the three settings, rate and More Games. */
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class MenuTest extends AppTestBase {

	/** What one frame of the menu draws: the bitmaps by resource name, then the texts. */
	static String drawn(MainMenuView menu) {
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		menu.onDraw(canvas);
		ShadowLegacyCanvas shadow = Shadow.extract(canvas);
		StringBuilder s = new StringBuilder(shadow.getDescription());
		for (int i = 0; i < shadow.getTextHistoryCount(); i++)
			s.append("\ntext ").append(shadow.getDrawnTextEvent(i).text);
		return s.append('\n').toString();
	}

	/** Taps the bottom-row button whose left edge is at design x (sound 50, music 150, vibrator 250, rate 350). */
	private static void tapBottomRow(MainMenuView menu, float left) {
		tap(menu, (left + 30) * Constant.ratio_width + Constant.sXtart, 650 * Constant.ratio_height);
	}

	/** Effects played so far (SoundPool.load(AssetFileDescriptor) ids are not mapped, so no public query fits). */
	private static int effectsPlayed() throws Exception {
		Field f = ShadowSoundPool.class.getDeclaredField("playedSounds");
		f.setAccessible(true);
		return ((List<?>) f.get(shadowOf(RokonAudio.singleton.getSoundPool()))).size();
	}

	@Test
	public void settingsFlipStoredValueAndImageAndEffectsPlayOnlyWithSoundOn() throws Exception {
		MainMenuView menu = menuReady(true);
		GamePreference pref = GamePreference.getInstance(activity);
		String d = drawn(menu);
		assertTrue(d.contains("/soundon ") && d.contains("/musicon ") && d.contains("/vibratoroff "));

		tapBottomRow(menu, 50); // sound on -> off; the press still clicks
		assertFalse(pref.getSoundOn());
		assertEquals(1, effectsPlayed());
		tapBottomRow(menu, 150); // music on -> off, silent
		tapBottomRow(menu, 250); // vibrator off -> on, silent
		assertFalse(pref.getMusicOn());
		assertTrue(pref.getVibratorOn());
		assertEquals(1, effectsPlayed());
		d = drawn(menu);
		assertTrue(d.contains("/soundoff ") && d.contains("/musicoff ") && d.contains("/vibratoron "));

		tapBottomRow(menu, 50); // sound off -> on, pressed while off: silent
		assertTrue(activity.getSharedPreferences("settings", 0).getBoolean("SoundOn", false));
		assertEquals(1, effectsPlayed());
		tapBottomRow(menu, 150); // music off -> on, clicks again
		assertTrue(pref.getMusicOn());
		assertEquals(2, effectsPlayed());
		d = drawn(menu);
		assertTrue(d.contains("/soundon ") && d.contains("/musicon "));
	}

	@Test
	public void rateOpensMarketPageOrToastsWhereNothingTakesIt() throws Exception {
		MainMenuView menu = menuReady(true);
		shadowOf(activity.getApplication()).checkActivities(true);
		tapBottomRow(menu, 350);
		assertEquals("Market Not Work", ShadowToast.getTextOfLatestToast());

		shadowOf(activity.getApplication()).checkActivities(false);
		shadowOf(activity).clearNextStartedActivities();
		tapBottomRow(menu, 350);
		Intent in = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, in.getAction());
		assertEquals("market://details?id=com.zalledor.basketball", in.getDataString());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void moreGamesSlidesButtonsOutThenHandsPlatformMessage2() throws Exception {
		MainMenuView menu = menuReady(true);
		tap(menu, 100 * Constant.ratio_width, 550 * Constant.ratio_height);
		await(() -> ShadowLog.getLogsForTag("Platform").stream().anyMatch(l -> l.msg.equals("more games")));
		assertEquals(-MainMenuView.PLAY_BUTTON_WIDTH * 2.3f, menu.playoffx, 0.01f);
		assertEquals(-MainMenuView.PLAY_BUTTON_WIDTH * 3.2f, menu.moregamesoffx, 0.01f);
		assertFalse(menu.bPressMoreGames);

		// Coming back from the platform's screen slides the buttons in again.
		controller.pause().resume();
		await(() -> menu.bStopPlayMove && menu.bStopCollectionMove && menu.bStopHighScoreMove
				&& menu.bStopMoreGamesMove);
		assertEquals(0, menu.playoffx, 0);
	}
}
