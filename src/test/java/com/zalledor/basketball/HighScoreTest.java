package com.zalledor.basketball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.doodlemobile.gamecenter.Platform;
import com.zalledor.basketball.other.GamePreference;
import com.zalledor.basketball.other.RSA;
import com.zalledor.basketball.other.WhichView;
import com.zalledor.basketball.util.Constant;
import com.zalledor.basketball.view.HighScoreView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class HighScoreTest extends AppTestBase {
	/** From the menu's High Score button to the high-score screen, loaded. */
	private HighScoreView openHighScores() throws Exception {
		tap(menuReady(true), 100 * Constant.ratio_width, (420 + 47) * Constant.ratio_height);
		await(() -> activity.currView == WhichView.HIGHSCORE_VIEW);
		return surfaceLoaded(activity);
	}

	/** The activity's screen, its surface created and its bitmaps loaded (isLoading cleared). */
	@SuppressWarnings("unchecked")
	static <V extends SurfaceView> V surfaceLoaded(BasketBallActivity activity) throws Exception {
		V view = (V) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		surfaceCreated(view);
		Field loading = view.getClass().getDeclaredField("isLoading");
		loading.setAccessible(true);
		await(() -> {
			try {
				return !loading.getBoolean(view);
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		});
		return view;
	}

	/** The screen drawn into a canvas on a bitmap. */
	static ShadowCanvas drawn(Consumer<Canvas> view) {
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		view.accept(canvas);
		return shadowOf(canvas);
	}

	/** A canvas on a bitmap that keeps the texts drawn on it and the centre of each bitmap drawn at a point. */
	static class RecordingCanvas extends Canvas {
		final List<String> texts = new ArrayList<>();
		final List<float[]> bitmapCentres = new ArrayList<>();

		RecordingCanvas(Consumer<Canvas> view) {
			super(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
			view.accept(this);
		}

		@Override
		public void drawText(String text, float x, float y, Paint paint) {
			super.drawText(text, x, y, paint);
			texts.add(text);
		}

		@Override
		public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
			super.drawBitmap(bitmap, left, top, paint);
			bitmapCentres.add(new float[] { left + bitmap.getWidth() / 2f, top + bitmap.getHeight() / 2f });
		}
	}

	/** The texts the screen draws, in drawing order. */
	static List<String> drawnTexts(Consumer<Canvas> view) {
		return new RecordingCanvas(view).texts;
	}

	/** The centres of the Submit and Back images the screen draws, where a player taps them. */
	private static List<float[]> drawnButtons(HighScoreView view) {
		List<float[]> buttons = new RecordingCanvas(view::onDraw).bitmapCentres;
		assertEquals(2, buttons.size());
		return buttons;
	}

	@Test
	@Config(qualifiers = "w480dp-h800dp-mdpi") // the size the layout is drawn for: bitmaps kept at their size
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void tableShowsStoredGamesAndBackReturnsToMenu() throws Exception {
		GamePreference.getInstance(activity).setHightScore(30, 9, 7);
		GamePreference.getInstance(activity).setHightScore(55, 11, 1);
		HighScoreView view = openHighScores();

		List<String> texts = drawnTexts(view::onDraw);
		assertEquals(60, texts.size());
		// shots, made, miss, FG%, score per row, best first
		assertEquals(List.of("11", "1", "10", "9.09", "55"), texts.subList(0, 5));
		assertEquals(List.of("9", "7", "2", "77.7", "30"), texts.subList(5, 10));
		for (int row = 2; row < 12; row++)
			assertEquals(List.of("0", "0", "0", "0.00", "0"), texts.subList(row * 5, row * 5 + 5));

		float[] submit = drawnButtons(view).get(0);
		tap(view, submit[0], submit[1]);
		assertEquals(55, Platform.getLastSubmittedScore());
		float[] back = drawnButtons(view).get(1);
		tap(view, back[0], back[1]);
		await(() -> activity.currView == WhichView.MAINMENU_VIEW && activity.getMainMenuView() != null);
	}

	@Test
	@Config(qualifiers = "w360dp-h780dp") // a tall screen, where the table pushes Submit down
	public void submitHandsBestScoreToPlatformAndReportsFailure() throws Exception {
		GamePreference.getInstance(activity).setHightScore(42, 10, 6);
		GamePreference.getInstance(activity).setHightScore(17, 5, 2);
		HighScoreView view = openHighScores();
		float[] submit = drawnButtons(view).get(0);

		tap(view, submit[0], submit[1]);
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals(activity.getText(R.string.submitting), shadowOf(dialog).getMessage());
		assertFalse(dialog.isShowing());
		assertEquals(42, Platform.getLastSubmittedScore());
		assertTrue(ShadowLog.getLogsForTag("Platform").stream().anyMatch(l -> l.msg.startsWith("leaderboards")));

		// a stored best the platform refuses
		activity.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
				.putString("HIGHSCORE0", RSA.encrypt("-1")).commit();
		tap(view, submit[0], submit[1]);
		assertEquals("Submit Score Failed..", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		await(() -> activity.currView == WhichView.MAINMENU_VIEW && activity.getMainMenuView() != null);
	}
}
