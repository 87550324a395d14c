/*
 * Tests the collection and store screens, both shown by CollectView. Each test first joins the
 * table-creating thread the activity starts, optionally seeds gifts or tickets, then opens the
 * collection from the menu and taps design coordinates scaled by zoomx/zoomy. Results are read
 * three ways: from the gift table through SQLiteUtil, from gift drawable names and texts in
 * HighScoreTest's draw description, and from GamePreference tickets.
 */
package com.zalledor.basketball;

import static com.zalledor.basketball.HighScoreTest.drawn;
import static com.zalledor.basketball.HighScoreTest.drawnTexts;
import static com.zalledor.basketball.HighScoreTest.surfaceLoaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.zalledor.basketball.other.GamePreference;
import com.zalledor.basketball.other.WhichView;
import com.zalledor.basketball.util.Constant;
import com.zalledor.basketball.util.GiftData;
import com.zalledor.basketball.util.SQLiteUtil;
import com.zalledor.basketball.view.CollectView;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CollectionTest extends AppTestBase {
	/**
	 * Scale factors cached by openCollection, so they hold values only after it has run.
	 */
	private float zx, zy;

	/** From the menu's Collections button to the collection screen, loaded. */
	private CollectView openCollection() throws Exception {
		zx = Constant.zoomx;
		zy = Constant.zoomy;
		// (100, 377) in design units is the Collections button, 47 below Play's row at 330.
		tap(menuReady(true), 100 * Constant.ratio_width, (330 + 47) * Constant.ratio_height);
		await(() -> activity.currView == WhichView.COLLECTIONS_VIEW);
		return surfaceLoaded(activity);
	}

	/** Waits for the thread onCreate starts to create the tables. */
	private static void joinTableThread() throws InterruptedException {
		// Every live thread is scanned, and each whose class is enclosed by BasketBallActivity is
		// joined. Inserts then happen after the tables exist; if no such thread is alive, nothing
		// waits.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getClass().getEnclosingClass() == BasketBallActivity.class)
				t.join();
	}

	private void back() {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
	}

	/** The gift images the screen draws, in drawing order. */
	private static List<String> drawnGifts(CollectView view) {
		// Captures the digits after "drawable/gift" up to the space, in the order the draw
		// description lists them.
		return Pattern.compile("drawable/gift(\\d+) ").matcher(drawn(view::onDraw).getDescription()).results()
				.map(m -> m.group(1)).collect(Collectors.toList());
	}

	/** The store's 9 gifts, slot by slot. */
	private static int[] storeGifts(CollectView view) {
		return drawnGifts(view).stream().mapToInt(Integer::parseInt).toArray();
	}

	/** The slot of the cheapest of the store's gifts. */
	private static int cheapest(int[] gifts) {
		// Linear scan of the 9 slots; the strict < keeps the earliest slot on a tie, e.g. prices
		// 30, 20, 20 give slot 1.
		int cheap = 0;
		for (int i = 1; i < 9; i++)
			if (GiftData.giftPrice[gifts[i]] < GiftData.giftPrice[gifts[cheap]])
				cheap = i;
		return cheap;
	}

	private static String gifts() {
		// The query result's toString gives one bracketed row per gift, e.g. "[[0], [7]]".
		return SQLiteUtil.query("select giftindex from gift;").toString();
	}

	@Test
	public void collectionShowsOwnedGiftsSellsAndReturns() throws Exception {
		joinTableThread();
		SQLiteUtil.insertGift(0);
		SQLiteUtil.insertGift(7);
		// Five tickets are stored so the sale below can be checked as 5 + 70.
		GamePreference.getInstance(activity).setTickets(5);
		CollectView view = openCollection();
		assertEquals(List.of("0", "7"), drawnGifts(view));

		// gift 7 (second hanger place): detail with 70% of 100; back closes it
		tap(view, 240 * zx, 239 * zy);
		assertTrue(view.getIsTouchCollectGift());
		assertEquals(List.of(GiftData.giftNames[7], "70"), drawnTexts(view::onDraw));
		back();
		assertFalse(view.getIsTouchCollectGift());
		assertEquals(WhichView.COLLECTIONS_VIEW, activity.currView);
		// gift 0: Cancel closes, nothing sold
		tap(view, 110 * zx, 239 * zy);
		assertTrue(view.getIsTouchCollectGift());
		tap(view, 320 * zx, 550 * zy);
		assertFalse(view.getIsTouchCollectGift());
		assertEquals("[[0], [7]]", gifts());
		// gift 7: Sell
		tap(view, 240 * zx, 239 * zy);
		tap(view, 170 * zx, 550 * zy);
		assertFalse(view.getIsTouchCollectGift());
		// Selling gift 7 adds 70, so 5 becomes 75, and its row leaves the table.
		assertEquals(75, GamePreference.getInstance(activity).getTickets());
		assertEquals("[[0]]", gifts());

		// (58, 36) is the screen's back button; the wait also needs the menu view rebuilt.
		tap(view, 58 * zx, 36 * zy);
		await(() -> activity.currView == WhichView.MAINMENU_VIEW && activity.getMainMenuView() != null);
	}

	@Test
	public void storeSellsGiftsForTicketsAndVideoAddsFifty() throws Exception {
		joinTableThread();
		CollectView view = openCollection();
		// (418, 36) switches the same view to the store.
		tap(view, 418 * zx, 36 * zy);
		assertEquals(WhichView.STORE_VIEW, activity.currView);
		// 9 distinct gifts, each with its price, and the ticket count
		int[] gifts = storeGifts(view);
		assertEquals(9, Arrays.stream(gifts).distinct().count());
		List<String> texts = drawnTexts(view::onDraw);
		// Text 0 is the ticket count, 0 here, followed by the nine prices in slot order.
		assertEquals("0", texts.get(0));
		for (int i = 0; i < 9; i++)
			assertEquals("" + GiftData.giftPrice[gifts[i]], texts.get(i + 1));

		int cheap = cheapest(gifts);
		int price = GiftData.giftPrice[gifts[cheap]];
		// Slots form a 3-column grid of 144 × 235 design units, and the tap lands 50/64 inside a
		// slot. For example, slot 4 is column 1, row 1, giving (239, 394).
		float gx = (45 + 144 * (cheap % 3) + 50) * zx, gy = (95 + 235 * (cheap / 3) + 64) * zy;
		tap(view, gx, gy);
		// With 0 tickets the tap only toasts, and no buy dialog opens.
		assertEquals("You don't have enough tickets!\nPlay more to get it!", ShadowToast.getTextOfLatestToast());
		assertFalse(view.getIsTouchStoreGift());

		int tickets = 0;
		// Each video tap must add exactly 50. The loop stops at the first total ≥ price, e.g. a
		// price of 120 ends at 150 after three taps.
		do {
			tap(view, 240 * zx, 32 * zy);
			tickets += 50;
			assertEquals(tickets, GamePreference.getInstance(activity).getTickets());
		} while (tickets < price);
		assertEquals("" + tickets, drawnTexts(view::onDraw).get(0));

		tap(view, gx, gy);
		assertTrue(view.getIsTouchStoreGift());
		back();
		assertFalse(view.getIsTouchStoreGift());
		assertEquals(WhichView.STORE_VIEW, activity.currView);
		tap(view, gx, gy);
		// (170, 550) confirms, as Sell does in the collection. The price is taken, the gift is
		// stored, and its slot's text reads "Sold".
		tap(view, 170 * zx, 550 * zy);
		assertFalse(view.getIsTouchStoreGift());
		assertEquals(tickets - price, GamePreference.getInstance(activity).getTickets());
		assertEquals("[[" + gifts[cheap] + "]]", gifts());
		texts = drawnTexts(view::onDraw);
		assertEquals("" + (tickets - price), texts.get(0));
		assertEquals("Sold", texts.get(cheap + 1));

		tap(view, 58 * zx, 36 * zy);
		assertEquals(WhichView.COLLECTIONS_VIEW, activity.currView);
		assertEquals(List.of("" + gifts[cheap]), drawnGifts(view));

		// a buy dialog left open by the store's Back button is closed on the next visit
		tap(view, 418 * zx, 36 * zy);
		gifts = storeGifts(view);
		cheap = cheapest(gifts);
		// Tickets are topped up to the cheapest price of the freshly drawn store, so the buy
		// dialog opens instead of a toast.
		while (GamePreference.getInstance(activity).getTickets() < GiftData.giftPrice[gifts[cheap]])
			tap(view, 240 * zx, 32 * zy);
		tap(view, (45 + 144 * (cheap % 3) + 50) * zx, (95 + 235 * (cheap / 3) + 64) * zy);
		assertTrue(view.getIsTouchStoreGift());
		tap(view, 58 * zx, 36 * zy);
		tap(view, 418 * zx, 36 * zy);
		assertEquals(WhichView.STORE_VIEW, activity.currView);
		assertFalse(view.getIsTouchStoreGift());
		// Two Back presses lead from the store to the main menu, as the wait below requires.
		back();
		back();
		await(() -> activity.currView == WhichView.MAINMENU_VIEW && activity.getMainMenuView() != null);
	}
}
