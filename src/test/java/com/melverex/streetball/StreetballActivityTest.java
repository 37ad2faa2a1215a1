/*
 * Robolectric tests that launch StreetballActivity and check what reaches the native side for the
 * lifecycle, keys, touches, rendering and the highscore-name dialog. Each test builds a fresh
 * activity, and several call ShadowLog.clear() after setup so that an exact list of native calls
 * holds only what the test itself caused. Work the bridge posts to the main thread, such as
 * dialogs, runs only when a test idles the main Looper, so each request is followed by an idle
 * before the dialog is read.
 */
package com.melverex.streetball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * Launches StreetballActivity and reads what reached the native stand-in, which logs each call
 * under the tag "streetballjni".
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class StreetballActivityTest
{
	private static List<String> nativeCalls()
	{
		// Messages are kept in logging order, which lets tests compare them against an exact list.
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("streetballjni"))
			calls.add(item.msg);
		return calls;
	}

	private static StreetballGLView glView(StreetballActivity activity)
	{
		ViewGroup content = activity.findViewById(android.R.id.content);
		// Index 0 is the view that onCreate passed to setContentView.
		return (StreetballGLView) content.getChildAt(0);
	}

	/** Pointers have the ids 3 and 7, so that an id is never mistaken for an index. */
	private static MotionEvent touch(int action, float... xy)
	{
		// Coordinates come as x, y pairs, so four values give two pointers; integer division drops
		// an odd trailing value.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++)
		{
			properties[i] = new MotionEvent.PointerProperties();
			// For i = 0 and 1 this gives ids 3 and 7.
			properties[i].id = 3 + 4 * i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	private static void press(StreetballActivity activity, int keyCode)
	{
		// Native code is asked on the down event; the up event is what lets the Activity's default
		// back handling finish it.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	@Test
	public void start()
	{
		StreetballActivity activity = Robolectric.setupActivity(StreetballActivity.class);

		assertSame(activity, StreetballJNI.m_ctx);
		assertTrue(glView(activity) instanceof StreetballGLView);
		// setup drives the activity through onResume, so the resume hand-off is already logged.
		assertTrue(nativeCalls().contains("onResumeView()"));
	}

	@Test
	public void pauseAndResume()
	{
		// Every media source reports a 10000 ms duration, so the shadow players can prepare and
		// start.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
		ActivityController<StreetballActivity> controller = Robolectric.buildActivity(StreetballActivity.class).setup();
		StreetballJNI.PlayTrack(1);

		controller.pause();
		assertTrue(nativeCalls().contains("onPauseView()"));
		assertFalse(StreetballJNI.IsTrackPlaying(1));

		ShadowLog.clear();
		controller.resume();
		assertTrue(nativeCalls().contains("onResumeView()"));
		assertTrue(StreetballJNI.IsTrackPlaying(1));
		StreetballJNI.StopTrack(1);
	}

	@Test
	public void keys()
	{
		StreetballActivity activity = Robolectric.setupActivity(StreetballActivity.class);

		press(activity, KeyEvent.KEYCODE_MENU);
		press(activity, KeyEvent.KEYCODE_SEARCH);
		// Native code handled menu and search, so the activity stays open.
		assertFalse(activity.isFinishing());
		press(activity, KeyEvent.KEYCODE_BACK);

		assertTrue(nativeCalls().containsAll(Arrays.asList("onMenuPressed()", "onSearchPressed()", "onBackPressed()")));
		// Back also reaches native code, yet the activity finishes, so native code answered false
		// and the Activity's default ran.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void touch()
	{
		StreetballGLView view = glView(Robolectric.setupActivity(StreetballActivity.class));
		ShadowLog.clear();

		view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 20));
		// An action index of 1 marks the pointer at index 1, id 7, as the one going down.
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 20, 30, 40));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 11, 21, 31, 41));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 12, 22, 32, 42));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 13, 23));
		// Each event reports every pointer as action, id, x, y, with 0 for down, 1 for move and 2
		// for up. For the pointer-down event the acting pointer 7 gets 0 and pointer 3 gets 1;
		// pointer-up gives 7 a 2.
		assertEquals(Arrays.asList(
			"inputevent(0, 3, 10.0, 20.0)",
			"inputevent(1, 3, 10.0, 20.0)", "inputevent(0, 7, 30.0, 40.0)",
			"inputevent(1, 3, 11.0, 21.0)", "inputevent(1, 7, 31.0, 41.0)",
			"inputevent(1, 3, 12.0, 22.0)", "inputevent(2, 7, 32.0, 42.0)",
			"inputevent(2, 3, 13.0, 23.0)"), nativeCalls());

		// While the name dialog is pending, touches send nothing.
		StreetballJNI.RequestName("", 8);
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 20));
		// Runs the posted dialog so its cancel button can be clicked.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The eight calls are those logged above; the touch and the cancel added none, since the
		// log was not cleared.
		assertEquals(8, nativeCalls().size());
	}

	@Test
	public void rendering()
	{
		// The renderer is read from GLSurfaceView's private field so its callbacks can be called
		// directly, without a GL thread; the null GL arguments are passed straight through.
		GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(glView(Robolectric.setupActivity(StreetballActivity.class)), "mRenderer");
		ShadowLog.clear();

		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 800, 480);
		renderer.onDrawFrame(null);
		// The density of 2.00 comes from the xhdpi qualifier in the class's @Config.
		assertEquals(Arrays.asList("onSurfaceCreated()", "onSurfaceChanged(800, 480, 2.00)", "onDrawFrame()"), nativeCalls());
	}

	@Test
	public void highscoreName()
	{
		Robolectric.setupActivity(StreetballActivity.class);
		ShadowLog.clear();
		// The name is the dialog's initial text and 6 is the character limit the result is held
		// to.
		StreetballJNI.RequestName("Kim", 6);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog's custom view is the text field holding the name.
		EditText input = (EditText) shadowOf(dialog).getView();
		assertEquals("Kim", input.getText().toString());

		// A second request while the first is pending is ignored.
		StreetballJNI.RequestName("Lee", 6);
		shadowOf(Looper.getMainLooper()).idle();
		// No new dialog was shown, so the latest one is still the first.
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());

		input.setText("Jordan23");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The 8-character entry arrives as its first 6 characters, the limit given with the
		// request.
		assertEquals(Arrays.asList("onNameSet(Jordan)"), nativeCalls());
		assertFalse(StreetballJNI.m_bEditingName);

		StreetballJNI.RequestName("Jordan", 6);
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Cancelling sends no onNameSet, so the log still holds only the earlier call.
		assertEquals(1, nativeCalls().size());
		assertFalse(StreetballJNI.m_bEditingName);

		// Dismissed with the back key, the dialog lets a later request through.
		StreetballJNI.RequestName("Jordan", 6);
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(StreetballJNI.m_bEditingName);
	}
}
