/*
 * Tests the stage chooser, which is drawn by the main menu view. Before each test it stores 3000
 * tickets, taps Play and waits for CHOOSESTAGE_VIEW. Checks read MenuTest.drawn's text description
 * of the last draw, counting drawable names and "text N" lines. swipe drags the cards and waits
 * for the private offx to return to 0 before anything is read.
 */
package com.zalledor.basketball;

import static com.zalledor.basketball.MenuTest.drawn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.zalledor.basketball.other.GamePreference;
import com.zalledor.basketball.other.WhichView;
import com.zalledor.basketball.util.Constant;
import com.zalledor.basketball.view.MainMenuView;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The stage chooser, reached by Play on the main menu, with 3000 tickets stored. */
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ChooserTest extends AppTestBase {
	private MainMenuView menu;
	private GamePreference pref;

	@Before
	@Override
	public void startActivity() throws Exception {
		// The preference is committed before super.startActivity so the activity reads 3000
		// tickets when it starts; commit writes synchronously.
		RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit().putInt("Tickets", 3000).commit();
		super.startActivity();
		menu = menuReady(true);
		pref = GamePreference.getInstance(activity);
		// Taps are given as design coordinates scaled by ratio_width/ratio_height; (100, 280) is
		// the Play button.
		tap(menu, 100 * Constant.ratio_width, 280 * Constant.ratio_height);
		await(() -> activity.currView == WhichView.CHOOSESTAGE_VIEW);
	}

	/** Drags across the cards by dx pixels, then waits until the cards have settled. */
	private void swipe(float dx) throws Exception {
		// The drag starts at the horizontal centre, 400 design units down, and moves only along x.
		float x = Constant.SCREEN_WIDHT / 2f, y = 400 * Constant.ratio_height;
		touch(menu, MotionEvent.ACTION_DOWN, x, y);
		touch(menu, MotionEvent.ACTION_MOVE, x + dx, y);
		touch(menu, MotionEvent.ACTION_UP, x + dx, y);
		// offx is read by reflection and must be exactly 0, which marks the cards as settled after
		// the drag.
		Field offx = MainMenuView.class.getDeclaredField("offx");
		offx.setAccessible(true);
		await(() -> {
			try {
				return offx.getFloat(menu) == 0;
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		});
	}

	/** Taps the Play / Buy button under the cards. */
	private void tapPlayOrBuy() {
		// sXtart is added to the scaled x, placing the button at design point (237, 700) past the
		// left margin.
		tap(menu, Constant.sXtart + 237 * Constant.ratio_width, 700 * Constant.ratio_height);
	}

	private static int count(String s, String part) {
		// A limit of -1 keeps trailing empty pieces, so the count is the number of occurrences,
		// e.g. "a b " split on " " gives 3 pieces, hence 2. part is a regex, and the names passed
		// have no metacharacters.
		return s.split(part, -1).length - 1;
	}

	@Test
	public void chooserShowsSixCardsLockedStagesTicketsAndTurnsPages() throws Exception {
		String d = drawn(menu);
		// The trailing space in names like "drawable/chooselock " ends the match there, so longer
		// names that begin the same way are not counted. There are six stage cards and five locks
		// with prices. "3000" is the ticket count, and the rest are the prices of stages 1 to 5.
		assertEquals(6, count(d, "drawable/stage_"));
		assertEquals(5, count(d, "drawable/chooselock "));
		assertEquals(5, count(d, "drawable/choosestageprice "));
		for (String t : new String[] { "3000", "100", "500", "1000", "1500", "2500" })
			assertTrue(t, d.contains("text " + t + "\n"));
		assertEquals(1, count(d, "drawable/chooseplay "));

		swipe(-100); // page 1, locked: Buy instead of Play
		assertEquals(1, count(drawn(menu), "drawable/choosebuy "));
		swipe(100); // page 0 again
		// A rightward drag on page 0 leaves the chooser on page 0.
		swipe(100); // no page before the first
		assertEquals(1, count(drawn(menu), "drawable/chooseplay "));
		swipe(-100);
		assertEquals(1, count(drawn(menu), "drawable/choosebuy "));
	}

	@Test
	public void buyAsksThenTakesTicketsAndUnlocksOrToastsWhenTooFew() throws Exception {
		swipe(-100); // stage 1
		tapPlayOrBuy();
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView text = dialog.findViewById(R.id.buyprice);
		assertEquals("Do you want to spend 100 tickets for unlocking HALLOWEEN ?", text.getText().toString());
		dialog.findViewById(R.id.buynobtn).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(3000, pref.getTickets());
		assertFalse(pref.getHaveBuyStage(1));
		// Robolectric prepares a managed dialog only when it creates it (Android on every show).
		activity.removeDialog(activity.BUY_SCENE_DIALOG);

		// From stage 1, four drags reach stage 5, and the fifth is ignored on the last page.
		for (int i = 0; i < 5; i++)
			swipe(-100); // stage 5, the last page
		tapPlayOrBuy();
		dialog = ShadowDialog.getLatestDialog();
		text = dialog.findViewById(R.id.buyprice);
		assertEquals("Do you want to spend 2500 tickets for unlocking EASTER ?", text.getText().toString());
		dialog.findViewById(R.id.buyyesbtn).performClick();
		assertFalse(dialog.isShowing());
		// 3000 − 2500 = 500 tickets remain. Locks drop from 5 to 4, and the bought stage shows
		// Play.
		assertEquals(500, pref.getTickets());
		assertTrue(pref.getHaveBuyStage(5));
		String d = drawn(menu);
		assertEquals(4, count(d, "drawable/chooselock "));
		assertEquals(1, count(d, "drawable/chooseplay "));
		assertTrue(d.contains("text 500\n"));

		swipe(100); // stage 4 costs 1500
		// Stage 4 costs 1500 > 500, so only the toast appears, with no dialog, tickets or unlock
		// changed.
		tapPlayOrBuy();
		assertEquals("You don't have enough tickets!\nPlay more to get it!", ShadowToast.getTextOfLatestToast());
		assertFalse(pref.getHaveBuyStage(4));
		assertEquals(500, pref.getTickets());
	}

	@Test
	public void videoButtonPlaysAdAndAdds50Tickets() throws Exception {
		assertTrue(BasketBallActivity.shouldHaveVideo);
		// The video button sits at 2·sXtart plus design x 390. Each use adds 50, so 3000 becomes
		// 3050, shown at once in the next draw.
		tap(menu, 2 * Constant.sXtart + 390 * Constant.ratio_width, 38 * Constant.ratio_height);
		assertEquals(3050, pref.getTickets());
		assertTrue(drawn(menu).contains("text 3050\n"));
	}

	@Test
	public void backGoesFromChooserToMenuThenFinishes() throws Exception {
		// The same KeyEvent serves both presses. The first returns from the chooser to the same
		// MainMenuView, and the second, on the menu, finishes the activity.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		idle();
		assertEquals(WhichView.MAINMENU_VIEW, activity.currView);
		assertSame(menu, activity.getMainMenuView());
		// Waits until the Play and More Games buttons have slid in before the second Back.
		await(() -> menu.bStopPlayMove && menu.bStopMoreGamesMove);
		assertFalse(activity.isFinishing());

		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertTrue(activity.isFinishing());
	}
}
