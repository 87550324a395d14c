/*
 * Drives the activity through pause, resume and destroy over the main menu and checks the side
 * effects. Pause must end the menu's draw thread and store the touch-tip flag, and resume must
 * start a new thread. Destroy must recycle the shared loading bitmap and null the static loading,
 * loadingword and world fields. Pausing while the menu is still loading finishes the activity
 * instead.
 */
package com.zalledor.basketball;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.zalledor.basketball.other.GamePreference;
import com.zalledor.basketball.util.Constant;
import com.zalledor.basketball.view.MainMenuView;

import java.lang.reflect.Field;

import org.junit.Test;

/** The activity paused, resumed and destroyed over the main menu. */
public class LifecycleTest extends AppTestBase {

	/**
	 * drawThread is private and is replaced on each resume, so it is read again through reflection
	 * after each lifecycle step.
	 */
	private static Thread drawThread(MainMenuView menu) throws Exception {
		Field f = MainMenuView.class.getDeclaredField("drawThread");
		f.setAccessible(true);
		return (Thread) f.get(menu);
	}

	@Test
	public void pauseStopsDrawingAndMarksTipsResumeRedrawsDestroyReleases() throws Exception {
		MainMenuView menu = menuReady(true);
		await(() -> Constant.loading != null && Constant.loadingword != null);
		assertFalse(GamePreference.getInstance(activity).getTouchTip());
		Thread first = drawThread(menu);
		assertTrue(first.isAlive());

		controller.pause();
		assertFalse(first.isAlive());
		assertTrue(GamePreference.getInstance(activity).getTouchTip());
		assertTrue(Constant.haveTouchTips);
		assertFalse(activity.isFinishing());

		controller.resume();
		Thread second = drawThread(menu);
		assertNotSame(first, second);
		assertTrue(second.isAlive());

		Bitmap loading = Constant.loading;
		controller.pause().stop().destroy();
		assertFalse(second.isAlive());
		assertTrue(loading.isRecycled());
		assertNull(Constant.loading);
		assertNull(Constant.loadingword);
		assertNull(Constant.world);
	}

	@Test
	public void pauseWhileMenuStillLoadingFinishes() {
		assertTrue(activity.getMainMenuView().isLoading);
		controller.pause();
		assertTrue(activity.isFinishing());
	}
}
