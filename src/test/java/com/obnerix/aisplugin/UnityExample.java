/*
 * Runs the plugin's calls in the order a game would use them, printing each result rather than
 * asserting anything.
 */
package com.obnerix.aisplugin;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Plays Unity's part: hands the game's activity to the plugin and calls it as a game's scripts do. */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {

	/**
	 * Prints on pause and resume so the output shows whether PauseGame and ResumeGame reached the
	 * activity.
	 */
	public static class GameActivity extends Activity {
		@Override
		protected void onPause() {
			super.onPause();
			System.out.println("game activity: onPause");
		}

		@Override
		protected void onResume() {
			super.onResume();
			System.out.println("game activity: onResume");
		}
	}

	@Test
	public void run() {
		// Sends log output to standard output, so messages the stub logs appear next to the
		// activity's prints.
		ShadowLog.stream = System.out;
		StaticProcedures.SetMainActivity(Robolectric.setupActivity(GameActivity.class));
		System.out.println("GetData: " + StaticProcedures.GetData());
		System.out.println("GetDeviceId: \"" + StaticProcedures.GetDeviceId() + "\"");
		StaticProcedures.SetUpPauseOnCall();
		StaticProcedures.PauseGame();
		StaticProcedures.ResumeGame();
	}
}
