/*
 * Tests StaticProcedures on Robolectric activities. setUp installs a new GameActivity as the main
 * activity and resets the static listener name and call flag. Messages meant for Unity are read
 * back from the log lines that the UnityPlayer stub writes under the tag Unity. The tests cover
 * forwarding pause and resume, handling phone state and building the device id.
 */
package com.obnerix.aisplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StaticProceduresTest {

	/**
	 * Counts lifecycle callbacks so tests can see that PauseGame and ResumeGame reached this
	 * activity.
	 */
	public static class GameActivity extends Activity {
		int pauses, resumes;

		@Override
		protected void onPause() {
			super.onPause();
			pauses++;
		}

		@Override
		protected void onResume() {
			super.onResume();
			resumes++;
		}
	}

	public static class ChildActivity extends GameActivity {}

	private GameActivity activity;

	@Before
	public void setUp() {
		activity = Robolectric.setupActivity(GameActivity.class);
		// setupActivity has already run onResume once, so the count is cleared to make later
		// assertions start from zero.
		activity.resumes = 0;
		StaticProcedures.SetMainActivity(activity);
		StaticProcedures.ListenerName = "AISAndroidProcedures";
		StaticProcedures.isCallGoingOn = false;
		// Cleared so that unityMessage indexes count only this test's messages.
		ShadowLog.clear();
	}

	/**
	 * Returns the i-th message logged under the tag Unity, and throws if fewer were logged.
	 */
	private static String unityMessage(int i) {
		return ShadowLog.getLogsForTag("Unity").get(i).msg;
	}

	@Test
	public void getDataReturnsGreeting() {
		assertEquals("Hello World! This called From Android", StaticProcedures.GetData());
	}

	@Test
	public void pauseAndResumeCallTheActivitysMethods() {
		StaticProcedures.PauseGame();
		assertEquals(1, activity.pauses);
		StaticProcedures.ResumeGame();
		assertEquals(1, activity.resumes);

		activity = Robolectric.setupActivity(ChildActivity.class);
		StaticProcedures.SetMainActivity(activity);
		StaticProcedures.PauseGame();
		assertEquals(1, activity.pauses);
		StaticProcedures.ResumeGame();
		// This activity's count was not reset after setupActivity, so one resume comes from setup
		// and one from ResumeGame.
		assertEquals(2, activity.resumes);
		// With no main activity, pause and resume only have to not throw.
		StaticProcedures.SetMainActivity(null);
		StaticProcedures.PauseGame();
		StaticProcedures.ResumeGame();
	}

	@Test
	public void callEventsReachTheListenerObject() {
		StaticProcedures.ListenerName = "Other";
		StaticProcedures.OnCallReceived();
		StaticProcedures.OnCallEnded();
		assertEquals("Other.OnCallReceived(\"\")", unityMessage(0));
		assertEquals("Other.OnCallEnded(\"\")", unityMessage(1));
	}

	@Test
	public void ringingNotifiesAndIdleResumes() {
		StaticProcedures.SetUpPauseOnCall();
		activity.resumes = 0;
		TelephonyManager phone = activity.getSystemService(TelephonyManager.class);

		// The shadow passes the new state to the listener that SetUpPauseOnCall registered on this
		// manager.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "123");
		assertTrue(StaticProcedures.isCallGoingOn);
		assertEquals("AISAndroidProcedures.OnCallReceived(\"\")", unityMessage(0));
		assertEquals(0, activity.resumes);

		// Going idle after ringing clears the flag and resumes the game exactly once.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		assertFalse(StaticProcedures.isCallGoingOn);
		assertEquals(1, activity.resumes);
	}

	@Test
	public void deviceIdNeedsTheStoreAndIsUpperCaseMd5() {
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "abc");
		// Without the store package installed, an empty id comes back.
		assertEquals("", StaticProcedures.GetDeviceId());

		PackageInfo store = new PackageInfo();
		store.packageName = "com.obnerix.obnerixStore";
		shadowOf(activity.getPackageManager()).installPackage(store);
		// This is the upper-case hex MD5 of abc.
		assertEquals("900150983CD24FB0D6963F7D28E17F72", StaticProcedures.GetDeviceId());
	}
}
