/*
 * A GLSurfaceView that hands rendering and touch input to native code through StreetballJNI. The
 * constructor stores the display density in a static field before it installs the renderer, and
 * the renderer passes that density along on every surface size change. Each touch event becomes
 * one native input call per pointer, keyed by pointer ID. Touches are ignored while the name
 * dialog is open.
 */
package com.melverex.streetball;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class StreetballGLView extends GLSurfaceView
{
	private static String	TAG		= "StreetballGLView";

	private static float	densityScale = 1;
	
    public StreetballGLView(Context context, float density)
    {
        super(context);
        
        // The field is static, so the density from the last constructed view is the one the
        // renderer reports.
        densityScale = density;
        setRenderer(new Renderer());
    }

	@Override
	public void onPause()
	{
	    Log.d(TAG, "onPause");
	    
	    StreetballJNI.onPauseView();
	}

	@Override
	public void onResume()
	{
	    Log.d(TAG, "onResume");
	    StreetballJNI.onResumeView();
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event)
	{
		// Returning false leaves the event unconsumed while m_bEditingName is set.
		if (StreetballJNI.m_bEditingName)
		{
			// can't move while editing name
			return false;
		}
		
		final int pointerCount = event.getPointerCount();

		int downUpEvent = StreetballJNI.kInputEventMove;
		int actionIndex = -1;

		// These tests mask action codes rather than compare them: ACTION_CANCEL (3) passes the
		// ACTION_UP test below and is sent as an up.
		if ((event.getActionMasked() == MotionEvent.ACTION_DOWN) || (event.getActionMasked() & MotionEvent.ACTION_POINTER_DOWN) == MotionEvent.ACTION_POINTER_DOWN)
		{
		    actionIndex = event.getActionIndex();
			downUpEvent = StreetballJNI.kInputEventDown;
		}
		else if ((event.getActionMasked() & MotionEvent.ACTION_UP) == MotionEvent.ACTION_UP || (event.getActionMasked() & MotionEvent.ACTION_POINTER_UP) == MotionEvent.ACTION_POINTER_UP)
		{
			actionIndex = event.getActionIndex();
			downUpEvent = StreetballJNI.kInputEventUp;
		}

		// Every pointer is reported each time, but only the one at actionIndex gets the down or
		// up: a second finger landing sends Down for index 1 and Move for index 0.
		for (int pointerIndex = 0; pointerIndex < pointerCount; pointerIndex++)
		{
			if (pointerIndex == actionIndex)
			{
				StreetballJNI.inputevent(downUpEvent, event.getPointerId(pointerIndex), event.getX(pointerIndex), event.getY(pointerIndex));
			}
			else
			{
				StreetballJNI.inputevent(StreetballJNI.kInputEventMove, event.getPointerId(pointerIndex), event.getX(pointerIndex), event.getY(pointerIndex));
			}
		}

		return true;
	}
	
	/**
	 * Its callbacks run on the GL thread and forward straight to native code.
	 */
	private static class Renderer implements GLSurfaceView.Renderer
	{
	    public void onDrawFrame(GL10 gl)
	    {
	        StreetballJNI.onDrawFrame();
	    }
	    
	    public void onSurfaceChanged(GL10 gl, int w, int h)
	    {
	        StreetballJNI.onSurfaceChanged(w, h, densityScale);
	    }
	    
	    public void onSurfaceCreated(GL10 gl, EGLConfig config)
	    {
	        StreetballJNI.onSurfaceCreated();
	    }
	}
}
