/*
 * Stores and reads typed settings in one private SharedPreferences file named by PREFS_NAME. Each
 * Save method puts a single key through an editor, commits it, logs it and returns a value. That
 * value is the saved value itself, except for strings, where it is the string's length. Each Load
 * method returns the stored value, or the caller's default when the key is absent, and logs the
 * result. Only the Context is kept; the preferences object is looked up again on every call.
 */
package com.melverex.streetball;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class PreferenceManager
{
	Context m_ctx;
	final String LOG_TAG = "CR_LITE_PM";
	final String PREFS_NAME = "StreetballPrefs";
	
	public PreferenceManager(Context ctx)
	{
		m_ctx = ctx;
	}
	
	public boolean SavePreferenceBoolean(String name, boolean value)
	{
	    SharedPreferences settings = m_ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = settings.edit();
	    editor.putBoolean(name, value);
	    
	    // commit writes to storage synchronously, on the calling thread, before returning.
	    editor.commit();
		
		Log.d(LOG_TAG, "SavePreferenceBoolean: '"+name + "' == " + value);
		return value;
	}
	
	public float SavePreferenceFloat(String name, float value)
	{
	    SharedPreferences settings = m_ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = settings.edit();
	    editor.putFloat(name, value);
	    
	    editor.commit();
		
		Log.d(LOG_TAG, "SavePreferenceFloat: '"+name + "' == " + value);
		return value;
	}
	
	public int SavePreferenceInt(String name, int value)
	{
	    SharedPreferences settings = m_ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = settings.edit();
	    editor.putInt(name, value);
	    
	    editor.commit();
		
		Log.d(LOG_TAG, "SavePreferenceInt: '"+name + "' == " + value);
		return value;
	}
	
	public int SavePreferenceString(String name, String value)
	{
	    SharedPreferences settings = m_ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = settings.edit();
	    editor.putString(name, value);
	    
	    editor.commit();
		
		Log.d(LOG_TAG, "SavePreferenceString: '"+name + "' == " + value);
		// Returns the length, not the string: saving "Ace" returns 3.
		return value.length();
	}
	
	public boolean LoadPreferenceBoolean(String name, boolean defaultValue)
	{
	    // Restore preferences
	    SharedPreferences settings = m_ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	    // The default applies only to a missing key; a key saved under another type makes
	    // getBoolean throw ClassCastException.
	    boolean value = settings.getBoolean(name, defaultValue);
		
		Log.d(LOG_TAG, "LoadPreferenceBoolean: '"+name + "' == " + value);
		return value;
	}
	
	public float LoadPreferenceFloat(String name, float defaultValue)
	{
	    // Restore preferences
	    SharedPreferences settings = m_ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	    float value = settings.getFloat(name, defaultValue);
		
		Log.d(LOG_TAG, "LoadPreferenceFloat: '"+name + "' == " + value);
		return value;
	}
	
	public int LoadPreferenceInt(String name, int defaultValue)
	{
	    // Restore preferences
	    SharedPreferences settings = m_ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	    int value = settings.getInt(name, defaultValue);
		
		Log.d(LOG_TAG, "LoadPreferenceInt: '"+name + "' == " + value);
		return value;
	}
	
	public String LoadPreferenceString(String name, String defaultValue)
	{
	    // Restore preferences
	    SharedPreferences settings = m_ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	    // With a missing key and a null default, null is returned and logged as 'null'.
	    String value = settings.getString(name, defaultValue);
		
		Log.d(LOG_TAG, "LoadPreferenceString: '"+name + "' == '" + value + "'");
		return value;
	}
}
