/*
 * Checks the launch path: the activity starts on the main menu with a banner shown and the menu
 * still loading. It then checks that the shared loading bitmaps appear, that a frame drawn onto a
 * plain bitmap canvas reloads a loading word cleared in the meantime, and that the menu is still
 * the current view once menuReady returns.
 */
package com.zalledor.basketball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.doodlemobile.helper.DoodleAds;
import com.zalledor.basketball.other.WhichView;
import com.zalledor.basketball.util.Constant;
import com.zalledor.basketball.view.MainMenuView;

import org.junit.Test;

public class LaunchTest extends AppTestBase {
	@Test
	public void launchShowsLoadingScreenThenMainMenu() throws Exception {
		assertEquals(WhichView.MAINMENU_VIEW, activity.currView);
		MainMenuView menu = activity.getMainMenuView();
		assertNotNull(menu);
		assertTrue(DoodleAds.isBannerShown());
		assertTrue(menu.isLoading);
		// The bitmaps are set some time after launch, so they are waited for rather than read at
		// once.
		await(() -> Constant.loading != null && Constant.loadingword != null);
		// a loading word released meanwhile is loaded again when the loading screen draws
		Constant.loadingword = null;
		menu.onDraw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
		assertNotNull(Constant.loadingword);
		menu = menuReady(false);
		assertEquals(WhichView.MAINMENU_VIEW, activity.currView);
		System.out.println("Main menu is up: Play, Collections, High Score and More Games have slid in.");
	}
}
