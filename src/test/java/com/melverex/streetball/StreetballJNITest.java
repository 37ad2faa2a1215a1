/*
 * Robolectric tests that call the bridge's static methods directly after init, covering assets,
 * sound effects, music tracks, preferences and toasts. init runs before each test with the
 * application context and a main-Looper Handler. Missing inputs are checked alongside found ones:
 * each failing lookup answers with null, false or -1 rather than throwing.
 */
package com.melverex.streetball;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The bridge's jobs, called as the native side calls them after init. The assets are the tests' own,
 * in src/test/assets.
 */
@RunWith(RobolectricTestRunner.class)
public class StreetballJNITest
{
	@Before
	public void setUp()
	{
		// The Handler is bound to the main Looper, so work the bridge posts runs only when a test
		// idles that Looper.
		StreetballJNI.init(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()));
	}

	@Test
	public void assets()
	{
		// The array is width, height, then one ARGB pixel each: a 2 by 1 image whose pixels are
		// opaque red and opaque blue.
		assertArrayEquals(new int[] { 2, 1, 0xFFFF0000, 0xFF0000FF }, StreetballJNI.LoadImage("image.png"));
		assertEquals("court data\n", new String(StreetballJNI.LoadFile("data.txt")));
		assertTrue(StreetballJNI.FileExists("data.txt"));

		assertNull(StreetballJNI.LoadImage("missing.png"));
		assertNull(StreetballJNI.LoadFile("missing.txt"));
		assertFalse(StreetballJNI.FileExists("missing.txt"));
		assertFalse(ShadowLog.getLogsForTag("CR_LITE_FM").isEmpty());
	}

	@Test
	public void soundEffects()
	{
		int soundID = StreetballJNI.LoadSound("sound.wav");
		assertTrue(soundID >= 0);
		assertEquals(-1, StreetballJNI.LoadSound("missing.wav"));
		// Playing the failed id of -1 answers -1 rather than throwing.
		assertEquals(-1, StreetballJNI.PlaySound(-1, 1, 1, 1));

		// A non-negative stream id is what the later rate, pause, resume and stop calls act on.
		int streamID = StreetballJNI.PlaySound(soundID, 1, 0.5f, 1);
		assertTrue(streamID >= 0);
		StreetballJNI.SetSoundRate(streamID, 2);
		StreetballJNI.PauseSound(streamID);
		StreetballJNI.ResumeSound(streamID);
		StreetballJNI.StopSound(streamID);
		// Stopping the invalid stream -1 must not throw.
		StreetballJNI.StopSound(-1);

		// The pool is replaced, so sounds load and play again afterwards.
		StreetballJNI.UnloadAllSounds();
		assertTrue(StreetballJNI.PlaySound(StreetballJNI.LoadSound("sound.wav"), 1, 1, 1) >= 0);
	}

	@Test
	public void music()
	{
		final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// Records every MediaPlayer the bridge creates, so the newest can be inspected after each
		// PlayTrack.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));

		int[] tracks = { R.raw.track_menu, R.raw.track_menu2, R.raw.track_game };
		for (int trackID = 0; trackID < 3; trackID++)
		{
			// PlayTrack answers the id it started, and ids 0 to 2 map in order to the three raw
			// track resources.
			assertEquals(trackID, StreetballJNI.PlayTrack(trackID));
			ShadowMediaPlayer player = shadowOf(players.get(players.size() - 1));
			assertEquals(tracks[trackID], player.getSourceResId());
			assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
			assertTrue(StreetballJNI.IsTrackPlaying(trackID));
		}
		// Once later tracks have started, track 0 no longer reports playing.
		assertFalse(StreetballJNI.IsTrackPlaying(0));
		// The game track, id 2, is set to loop.
		assertTrue(players.get(2).isLooping());

		StreetballJNI.PauseTrack(2);
		assertFalse(StreetballJNI.IsTrackPlaying(2));
		StreetballJNI.PauseTrack(2);
		// A second PauseTrack resumes the track, so the call toggles.
		assertTrue(StreetballJNI.IsTrackPlaying(2));

		assertEquals(-1, StreetballJNI.StopTrack(2));
		assertFalse(StreetballJNI.IsTrackPlaying(2));
		// Ids outside 0 to 2, on either side, answer -1.
		assertEquals(-1, StreetballJNI.PlayTrack(3));
		assertEquals(-1, StreetballJNI.PlayTrack(-1));
	}

	@Test
	public void preferences()
	{
		StreetballJNI.SavePreferenceBool("sound", true);
		StreetballJNI.SavePreferenceFloat("volume", 0.75f);
		StreetballJNI.SavePreferenceInt("highscore", 42);
		// Saving a string answers 6 here, the length of "Jordan".
		assertEquals(6, StreetballJNI.SavePreferenceString("player", "Jordan"));

		assertTrue(StreetballJNI.LoadPreferenceBool("sound", false));
		assertEquals(0.75f, StreetballJNI.LoadPreferenceFloat("volume", 0), 0);
		assertEquals(42, StreetballJNI.LoadPreferenceInt("highscore", 0));
		assertEquals("Jordan", StreetballJNI.LoadPreferenceString("player", ""));
		// A key never saved yields the default passed in.
		assertEquals(7, StreetballJNI.LoadPreferenceInt("absent", 7));
	}

	@Test
	public void toast()
	{
		StreetballJNI.ShowToast("Nice shot!");
		// The toast is posted, so none shows until the main Looper idles.
		assertEquals(0, ShadowToast.shownToastCount());

		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Nice shot!", ShadowToast.getTextOfLatestToast());
	}
}
