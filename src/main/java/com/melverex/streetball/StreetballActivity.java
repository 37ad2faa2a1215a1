package com.melverex.streetball;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

/**
 * Starts the game: inits the bridge, shows the GL view and hands pause, resume and the back, menu
 * and search keys to native code.
 */
public class StreetballActivity extends Activity
{
	private StreetballGLView m_glView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Created on the UI thread, so the bridge's toasts and dialogs are posted to it.
		StreetballJNI.init(this, new Handler());

		m_glView = new StreetballGLView(this, getResources().getDisplayMetrics().density);
		setContentView(m_glView);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		m_glView.onPause();
		StreetballJNI.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		m_glView.onResume();
		StreetballJNI.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Native code answers true when it handled the key, otherwise the Activity does its default.
		if ((keyCode == KeyEvent.KEYCODE_BACK && StreetballJNI.onBackPressed())
			|| (keyCode == KeyEvent.KEYCODE_MENU && StreetballJNI.onMenuPressed())
			|| (keyCode == KeyEvent.KEYCODE_SEARCH && StreetballJNI.onSearchPressed()))
		{
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
