/*
 * Bridges the native streetballjni library and the Android side of the game. Loading the class
 * loads the library. The native methods carry frames, surface changes, input, key presses and the
 * entered name into native code, and the static Java methods expose assets, sounds, music,
 * preferences, toasts and the name prompt by delegating to three managers. init must run before
 * any delegating method, since it stores the Context and UI Handler and creates each manager once.
 * Dialog and toast work is posted to the Handler instead of running on the calling thread.
 */
package com.melverex.streetball;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.Toast;

public class StreetballJNI
{
	static
	{
		System.loadLibrary("streetballjni");
	}

	/**
	 * Type codes for inputevent's first argument, chosen per pointer by
	 * StreetballGLView.onTouchEvent.
	 */
	static final int	kInputEventDown	= 0;
	static final int	kInputEventMove	= 1;
	static final int	kInputEventUp	= 2;
	
	/**
	 * Set by RequestName and cleared when the dialog is answered with Ok or Cancel, or canceled.
	 */
	public static boolean m_bEditingName = false;
	
	private static FileManager m_fileManager = null;
	private static SoundManager m_soundManager = null;
	private static PreferenceManager m_preferenceManager = null;
	/**
	 * Handler whose thread shows the toasts and the name dialog; set by init.
	 */
	private static Handler m_uiHandler;
	static Context m_ctx;

	public static native void inputevent(int type, int id, float x, float y);
	public static native void onDrawFrame();
	public static native void onSurfaceChanged(int w, int h, float densityScale);
	public static native void onSurfaceCreated();
	public static native void onPauseView();
	public static native void onResumeView();
	public static native boolean onMenuPressed();
	public static native boolean onSearchPressed();
	public static native boolean onBackPressed();
	public static native void onNameSet(String name);
	
	public static void onPause()
	{
		// Throws NullPointerException if init has not yet created the sound manager.
		m_soundManager.onPause();
	}
	
	public static void onResume()
	{
		m_soundManager.onResume();
	}
	
	public static void init(Context ctx, Handler handler)
	{
		m_uiHandler = handler;
		m_ctx = ctx;
		
		// Managers are created only on the first init and keep the Context passed then; later
		// calls replace only m_ctx and m_uiHandler.
		if (m_fileManager == null)
			m_fileManager = new FileManager(ctx);

		if (m_soundManager == null)
			m_soundManager = new SoundManager(ctx);

		if (m_preferenceManager == null)
			m_preferenceManager = new PreferenceManager(ctx);
	}
	
	public static void ShowToast(String str)
	{
		final String text = str;
		// A Toast must be made on a thread with a Looper, so the work is posted to m_uiHandler and
		// this method can be called from any thread.
		m_uiHandler.post(new Runnable()
		{
			public void run()
			{
				Toast toast = Toast.makeText(m_ctx, text, Toast.LENGTH_SHORT);

				toast.show();
			}
		});
	}
	
	public static void RequestName(String currentName, int maxLength)
	{
		// copy locally for Runnable()
		final String currentStr = currentName;
		final int maxLimit = maxLength;

		// The flag is set before posting, so a second request that arrives before the dialog
		// appears is dropped too.
		if (!m_bEditingName)
		{
			m_bEditingName = true;
			m_uiHandler.post(new Runnable()
			{
				public void run()
				{
					AlertDialog.Builder alert = new AlertDialog.Builder(m_ctx);
		
					alert.setTitle("New Highscore!");
					alert.setMessage("Enter your name:");
		
					// Set an EditText view to get user input
					final EditText input = new EditText(m_ctx);
					
					input.setText(currentStr);
					input.setSingleLine(true);
					input.selectAll();
					
					InputFilter[] FilterArray = new InputFilter[1];
					// LengthFilter stops typing past maxLimit characters.
					FilterArray[0] = new InputFilter.LengthFilter(maxLimit);
					
					input.setFilters(FilterArray);
					
					alert.setView(input);
		
					alert.setPositiveButton("Ok", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int whichButton)
						{
							String value = input.getText().toString();
							// The name reaches native code before the flag clears.
							StreetballJNI.onNameSet(value);
							m_bEditingName = false;
						}
					});
		
					alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int whichButton)
						{
							// Canceled.
							m_bEditingName = false;
						}
					});
		
					// Back key or a touch outside cancels the dialog the same way.
					alert.setOnCancelListener(new DialogInterface.OnCancelListener()
					{
						public void onCancel(DialogInterface dialog)
						{
							m_bEditingName = false;
						}
					});
		
					alert.show();
		        }
			});
    	}
	}

    // File management
    public static int[] LoadImage(String fileName)
    {
    	// Returns [width, height, pixels...], or null on failure.
    	return m_fileManager.LoadImage(fileName);
    }
    
    public static byte[] LoadFile(String fileName)
    {
    	return m_fileManager.LoadFile(fileName);
    }
    
    public static boolean FileExists(String filename)
    {
    	return m_fileManager.FileExists(filename);
    }

    // Sound management
    public static int LoadSound(String fileName)
    {
    	// Returns -1 if the asset can't be opened or loaded, otherwise a SoundPool sound ID.
    	return m_soundManager.LoadSound(fileName);
    }
    
    public static int PlaySound(int soundID, float volL, float volR, float rate)
    {
    	return m_soundManager.PlaySound(soundID, volL, volR, rate);
    }
    
    public static void SetSoundRate(int streamID, float rate)
    {
    	m_soundManager.SetSoundRate(streamID, rate);
    }
    
    public static void StopSound(int streamID)
    {
    	m_soundManager.StopSound(streamID);
    }
    
    public static void PauseSound(int streamID)
    {
    	m_soundManager.PauseSound(streamID);
    }
    
    public static void ResumeSound(int streamID)
    {
    	m_soundManager.ResumeSound(streamID);
    }
    
    public static void UnloadAllSounds()
    {
    	m_soundManager.UnloadAllSounds();
    }

    // Music management
    public static int PlayTrack(int trackID)
    {
    	// Returns the index now playing, or -1.
    	return m_soundManager.PlayTrack(trackID);
    }
    
    public static int PauseTrack(int trackID)
    {
    	// Toggles pause on the current track and returns mCurrentTrack.
    	return m_soundManager.PauseTrack(trackID);
    }
    
    public static int StopTrack(int trackID)
    {
    	return m_soundManager.StopTrack(trackID);
    }
    
    public static boolean IsTrackPlaying(int trackID)
    {
    	return m_soundManager.IsTrackPlaying(trackID);
    }
    
    // Preference Management
    public static boolean SavePreferenceBool(String name, boolean value)
    {
    	return m_preferenceManager.SavePreferenceBoolean(name, value);
    }
    
    public static float SavePreferenceFloat(String name, float value)
    {
    	return m_preferenceManager.SavePreferenceFloat(name, value);
    }
    
    public static int SavePreferenceInt(String name, int value)
    {
    	return m_preferenceManager.SavePreferenceInt(name, value);
    }
    
    public static int SavePreferenceString(String name, String value)
    {
    	// Returns the saved string's length.
    	return m_preferenceManager.SavePreferenceString(name, value);
    }

    public static boolean LoadPreferenceBool(String name, boolean defaultValue)
    {
    	return m_preferenceManager.LoadPreferenceBoolean(name, defaultValue);
    }
    
    public static float LoadPreferenceFloat(String name, float defaultValue)
    {
    	return m_preferenceManager.LoadPreferenceFloat(name, defaultValue);
    }
    
    public static int LoadPreferenceInt(String name, int defaultValue)
    {
    	return m_preferenceManager.LoadPreferenceInt(name, defaultValue);
    }

    public static String LoadPreferenceString(String name, String defaultValue)
    {
    	return m_preferenceManager.LoadPreferenceString(name, defaultValue);
    }
}
