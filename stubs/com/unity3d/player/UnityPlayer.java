// Stand-in for the class that Unity's engine supplies; it only logs each message it is sent.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
	public static void UnitySendMessage(String gameObject, String methodName, String message) {
		// Only logs, whereas Unity's engine would call the named method on the named GameObject.
		Log.i("Unity", gameObject + "." + methodName + "(\"" + message + "\")");
	}
}
