/*
 * Plays short effects through a SoundPool and looping background music through a single
 * MediaPlayer. LoadSound records each effect ID in m_soundList so that UnloadAllSounds can unload
 * them all and put a fresh pool in place; both hold the lock on that list while they work. Music
 * is picked by an index from 0 to 2 into mTrackResID. mCurrentTrack names the track that owns the
 * player, mTrackPosition keeps each track's pause point for PlayTrack to seek to, and onPause and
 * onResume stop the current track and start it again later. Stream calls ignore negative IDs,
 * matching the -1 that LoadSound returns on failure.
 */
package com.melverex.streetball;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;

public class SoundManager
{
	AssetManager m_assetManager;
	Context m_ctx;
	final int MAX_STREAMS = 8;
	final String LOG_TAG = "CR_LITE_SM";
	SoundPool m_soundPool;
	MediaPlayer m_mediaPlayer = null;
	/**
	 * A trackID is an index into this table; the track methods reject anything outside 0 to 2.
	 */
	int[] mTrackResID = { R.raw.track_menu, R.raw.track_menu2, R.raw.track_game};
	/**
	 * Playback position per track in milliseconds, saved by PauseTrack and zeroed by StopTrack.
	 */
	int[] mTrackPosition = {0,0,0};
	/**
	 * Stays -1 while no track owns m_mediaPlayer.
	 */
	int mCurrentTrack = -1;
	int mPausedTrack = -1;
    private ArrayList<Integer> m_soundList = new ArrayList<Integer>();
	
	public SoundManager(Context ctx)
	{
		m_ctx = ctx;
		m_assetManager = ctx.getAssets();
		m_soundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
	}
	
	public void UnloadAllSounds()
	{
		synchronized (m_soundList)
		{
			if (m_soundPool != null)
			{
				for (int resourceID : m_soundList)
				{
					m_soundPool.unload(resourceID);
				}
				m_soundList.clear();
				
				// Releasing the pool invalidates every sound ID it handed out; a new pool is
				// created so later LoadSound and PlaySound calls still have one to use.
				m_soundPool.release();
				m_soundPool = null;
				m_soundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
			}
		}
	}
	
	public int LoadSound(String fileName)
	{
		AssetFileDescriptor file;
		
		try
		{
			file = m_assetManager.openFd(fileName);
			if (file == null)
			{
				Log.e(LOG_TAG, "Failed to open sound '" + fileName + "'");
				return -1;
			}
		}
		catch (IOException err)
		{
			Log.e(LOG_TAG, "Error loading sound '" + fileName +"'");
			Log.e(LOG_TAG, err.toString());
			return -1;
		}

		int result = -1;
	    synchronized (m_soundList)
	    {
		    try
		    {
				// load returns the new sound ID at once and decodes in the background, so playing
				// it right away may be silent.
				result = m_soundPool.load(file, 1);
		    	m_soundList.add(result);
		    }
		    catch (Exception err)
		    {
		    	result = -1;
				Log.e(LOG_TAG, err.toString());
		    }
	    }
	    
		try
		{
			file.close();
		}
		catch (IOException e)
		{
			Log.e(LOG_TAG, e.getMessage());
		}
		
		return result;
	}
	
	public int PlaySound(int soundID, float volL, float volR, float rate)
	{
		if (soundID >= 0)
			return m_soundPool.play(soundID, volL, volR, 0, 0, rate);
		return -1;
	}
	
	public void StopSound(int streamID)
	{
		if (streamID >= 0)
			m_soundPool.stop(streamID);
	}
	
	public void PauseSound(int streamID)
	{
		if (streamID >= 0)
			m_soundPool.pause(streamID);
	}
	
	public void ResumeSound(int streamID)
	{
		if (streamID >= 0)
			m_soundPool.resume(streamID);
	}
	
	public void onPause()
	{
		// Saved before StopTrack, which resets mCurrentTrack to -1 and the position to 0, so
		// onResume restarts the same track from its start.
		mPausedTrack = mCurrentTrack;
		StopTrack(mCurrentTrack);
        if (null != m_mediaPlayer) 
        {
        	m_mediaPlayer.stop();
        	m_mediaPlayer.release();
        	m_mediaPlayer = null;
        }
	}
	
	public void onResume()
	{
		if (mPausedTrack >= 0)
			PlayTrack(mPausedTrack);
		// Cleared either way, so a second onResume does nothing.
		mPausedTrack = -1;
	}
	
	public void SetSoundRate(int streamID, float rate)
	{
		if (streamID >= 0)
			m_soundPool.setRate(streamID, rate);
	}
	
	public int PlayTrack(int trackID)
	{
		if (trackID < 0 || trackID > 2)
			return -1;
		if (m_mediaPlayer != null)
		{
			// Cleared first so that if the new player fails, mCurrentTrack stays -1.
			mCurrentTrack = -1;

			m_mediaPlayer.stop();
	    	m_mediaPlayer.release();
	    	m_mediaPlayer = null;
		}

    	try
    	{
	    	m_mediaPlayer = MediaPlayer.create(m_ctx, mTrackResID[trackID]);
	    	
	    	m_mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
	    	m_mediaPlayer.setLooping(true);
	    	// Resumes where PauseTrack left off: a track paused at 12000 ms seeks there, while 0
	    	// starts from the top.
	    	if (mTrackPosition[trackID] > 0)
	    		m_mediaPlayer.seekTo(mTrackPosition[trackID]);
	        m_mediaPlayer.start();
			mCurrentTrack = trackID;
    	}
    	catch (IllegalStateException ie)
    	{
    		mCurrentTrack = -1;
        	m_mediaPlayer.stop();
        	m_mediaPlayer.release();
        	m_mediaPlayer = null;
    		ie.printStackTrace();
    	}
        return mCurrentTrack;
	}
	
	public int PauseTrack(int trackID)
	{
		if (trackID < 0 || trackID > 2 || m_mediaPlayer == null)
			return -1;
		// Acts as a toggle on the current track: a playing track saves its position and pauses,
		// and a paused one starts again. Any other trackID changes nothing and just returns
		// mCurrentTrack.
		if (mCurrentTrack == trackID)
		{
			if (m_mediaPlayer != null)
			{
				if (m_mediaPlayer.isPlaying())
				{
					mTrackPosition[trackID] = m_mediaPlayer.getCurrentPosition();
					m_mediaPlayer.pause();
				}
				else
					m_mediaPlayer.start();
			}
		}
		return mCurrentTrack;
	}
	
	public int StopTrack(int trackID)
	{
		if (trackID < 0 || trackID > 2 || m_mediaPlayer == null)
			return -1;
		// The saved position is zeroed even when trackID is not the current track, so its next
		// PlayTrack starts from the beginning.
		mTrackPosition[trackID] = 0;
		if (mCurrentTrack == trackID)
		{
			if (m_mediaPlayer != null)
			{
				mTrackPosition[trackID] = 0;
	        	
		        m_mediaPlayer.stop();
		        m_mediaPlayer.release();
		        m_mediaPlayer = null;
			}
			mCurrentTrack = -1;
		}
		return mCurrentTrack;
	}
	
	public boolean IsTrackPlaying(int trackID)
	{
		// A paused track counts as not playing.
		if  ((mCurrentTrack == trackID) && (m_mediaPlayer != null) && (m_mediaPlayer.isPlaying()))
			return true;
		return false;
	}
}
