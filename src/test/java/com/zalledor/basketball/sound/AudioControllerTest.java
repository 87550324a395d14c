/*
 * Tests AudioController against the shadowed sound pool and media player. Effects are counted by
 * reading the shadow's private playedSounds list, which the setup clears, and music is checked
 * through the MediaPlayer that RokonMusic exposes. The tests cover music following the activity's
 * pause and resume and the music setting, effects silenced by mute or low volume, a repeat filter
 * on one effect, and one track holding until stopMusic.
 */
package com.zalledor.basketball.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import com.zalledor.basketball.AppTestBase;
import com.zalledor.basketball.other.GamePreference;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class AudioControllerTest extends AppTestBase {
	private AudioController audio;

	@Before
	public void getAudio() {
		activity.getMainMenuView().isLoading = false; // a pause would finish a loading menu
		audio = AudioController.getInstance(activity);
		// Clearing here makes plays() start from zero in each test.
		shadowOf(RokonAudio.singleton.getSoundPool()).clearPlayed();
	}

	/** Every play on the effect pool; sound ids are all 0 here, so plays are counted. */
	private static int plays() {
		List<?> played = ReflectionHelpers.getField(shadowOf(RokonAudio.singleton.getSoundPool()), "playedSounds");
		return played.size();
	}

	@Test
	public void stageMusicPausesAndResumesWithActivity() {
		audio.playMusic(201, true);
		MediaPlayer mp = RokonMusic.getMediaPlayer();
		assertTrue(mp.isPlaying());
		controller.pause();
		assertFalse(mp.isPlaying());
		controller.resume();
		assertTrue(mp.isPlaying());

		// With music turned off, a later resume must leave the player stopped.
		GamePreference.getInstance(activity).setMusicOn(false);
		controller.pause().resume();
		assertFalse(mp.isPlaying());
	}

	@Test
	public void muteAndLowVolumeSilenceEffects() {
		audio.muteSound(true);
		audio.playSound(102, false);
		assertEquals(0, plays());
		audio.muteSound(false);
		audio.playSound(102, false);
		assertEquals(1, plays());
		// A volume of 0.05 is expected to play nothing, while 1 plays, so the count only rises on
		// the last call.
		audio.setSoundVolume(0.05f);
		audio.playSound(103, false);
		assertEquals(1, plays());
		audio.setSoundVolume(1f);
		audio.playSound(103, false);
		assertEquals(2, plays());
	}

	@Test
	public void collideSoundFilteredWithin200ms() throws InterruptedException {
		// The filter reads the real clock (System.currentTimeMillis), so the wait is real.
		Thread.sleep(250);
		// Two plays of 101 back to back count once, while 102 straight after still plays, so the
		// filter holds back only the repeated effect; after another 250 ms, 101 plays again.
		audio.playSound(101, false);
		audio.playSound(101, false);
		assertEquals(1, plays());
		audio.playSound(102, false);
		assertEquals(2, plays());
		Thread.sleep(250);
		audio.playSound(101, false);
		assertEquals(3, plays());
	}

	@Test
	public void oneTrackUntilStopMusic() {
		audio.playMusic(201, true);
		MediaPlayer first = RokonMusic.getMediaPlayer();
		// A second playMusic while a track is playing keeps the same player, so 202 only takes
		// over after stopMusic clears it.
		audio.playMusic(202, true);
		assertSame(first, RokonMusic.getMediaPlayer());
		assertTrue(first.isPlaying());
		AudioController.stopMusic();
		assertNull(RokonMusic.getMediaPlayer());
		audio.playMusic(202, true);
		assertNotSame(first, RokonMusic.getMediaPlayer());
		assertTrue(RokonMusic.getMediaPlayer().isPlaying());
	}
}
