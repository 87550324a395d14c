/*
 * Tests the score tables GamePreference keeps: twelve ranked slots each of score, shots and made,
 * stored in the settings preferences. Before each test a fresh singleton is forced by clearing the
 * static instance field. Every test, and the reload check in particular, therefore reads from the
 * stored preferences rather than from a cached object.
 */
package com.zalledor.basketball.other;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GamePreferenceTest {
	private Context context;

	@Before
	public void freshInstance() throws Exception {
		context = RuntimeEnvironment.getApplication();
		// Nulling instance makes the next getInstance build a new object that reads the
		// preferences again, which is why the second test calls this again partway through.
		Field f = GamePreference.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
	}

	@Test
	public void gameoverScoreIsRankedInsertOfAllThreeTables() {
		GamePreference p = GamePreference.getInstance(context);
		// Game k scores 10k with 20+k shots and k made, so every slot traces back to its game; for
		// example, score 130 has 33 shots and 13 made.
		for (int k = 1; k <= 13; k++)
			p.setGameoverScore(10 * k, 20 + k, k);
		// 13 games in 12 slots: the lowest (10) dropped
		assertArrayEquals(new int[] { 130, 120, 110, 100, 90, 80, 70, 60, 50, 40, 30, 20 }, p.getHighScoreArray());
		// a tie goes ahead of the older equal score; shots and made move with their score
		p.setGameoverScore(70, 99, 98);
		int[] scores = { 130, 120, 110, 100, 90, 80, 70, 70, 60, 50, 40, 30 };
		int[] shots = { 33, 32, 31, 30, 29, 28, 99, 27, 26, 25, 24, 23 };
		int[] made = { 13, 12, 11, 10, 9, 8, 98, 7, 6, 5, 4, 3 };
		assertArrayEquals(scores, p.getHighScoreArray());
		assertArrayEquals(shots, p.getShotTimes());
		assertArrayEquals(made, p.getShotMades());
		// below all twelve: nothing inserted
		p.setGameoverScore(25, 1, 1);
		assertArrayEquals(scores, p.getHighScoreArray());
		assertArrayEquals(shots, p.getShotTimes());
		assertArrayEquals(made, p.getShotMades());
	}

	@Test
	public void storedScoresAreEncodedAndReadBack() throws Exception {
		GamePreference.getInstance(context).setHightScore(1234567, 4321, 1234);
		GamePreference.getInstance(context).setHightScore(8, 3, 2);
		SharedPreferences stored = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		// The stored string must differ from the plain number yet decrypt back to it through RSA.
		assertNotEquals("1234567", stored.getString("HIGHSCORE0", null));
		assertEquals("1234567", RSA.decrypt(stored.getString("HIGHSCORE0", null)));

		freshInstance();
		GamePreference p = GamePreference.getInstance(context);
		assertEquals(1234567, p.getHighScore());
		assertArrayEquals(new int[] { 1234567, 8, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, p.getHighScoreArray());
		assertArrayEquals(new int[] { 4321, 3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, p.getShotTimes());
		assertArrayEquals(new int[] { 1234, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, p.getShotMades());
	}
}
