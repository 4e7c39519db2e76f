/*
 * Exposes static entry points for a Unity game on Android: it stores the host Activity, runs its
 * pause and resume lifecycle methods through reflection, forwards incoming-call events to a Unity
 * object, and builds a hashed device identifier. SetMainActivity must run first, because the
 * pause, resume, call-listener and device-ID methods all read mainActivity. When the phone rings
 * the listener notifies Unity, and when the call returns to idle it resumes the Activity.
 */
package com.obnerix.aisplugin;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.Locale;

public class StaticProcedures {
	
    /**
     * Set true on ringing and false on idle by the call listener; off-hook leaves it unchanged, so
     * it stays true through a call.
     */
    public static boolean isCallGoingOn = false;
    /**
     * Unity GameObject that receives every UnitySendMessage from this class; renaming it redirects
     * all messages.
     */
    public static String ListenerName= "AISAndroidProcedures";
	public static Activity mainActivity;
	
	public static String GetData(){
   	 return"Hello World! This called From Android";
   }
	
	public static void SetMainActivity(Activity _mainActivity) {
		mainActivity = _mainActivity;
	}
   
   public static void PauseGame() {
       try {

           // Looked up on Activity, so invoke still runs a subclass's override; an unset
           // mainActivity is caught and only printed.
           Method method = Activity.class.getDeclaredMethod("onPause");
           method.setAccessible(true);
           method.invoke(mainActivity);

       } catch (Exception e) {		
           e.printStackTrace();
       }
   }

	public static void ResumeGame(){
       try {

           Method method = Activity.class.getDeclaredMethod("onResume");
           method.setAccessible(true);
           method.invoke(mainActivity);

       } catch (Exception e) {
           e.printStackTrace();
       }
   }
   
   public static void OnCallReceived(){
   	UnityPlayer.UnitySendMessage(ListenerName, "OnCallReceived", "");
   }
   
   public static void OnCallEnded(){
   	UnityPlayer.UnitySendMessage(ListenerName, "OnCallEnded", "");
   }
   
   public static void SetUpPauseOnCall(){
		TelephonyManager phoneManager = (TelephonyManager)mainActivity.getSystemService(Context.TELEPHONY_SERVICE);
		phoneManager.listen(new PhoneStateListener(){
			
			@Override
			public void onCallStateChanged(int state, String incomingNumber) {
				if (TelephonyManager.CALL_STATE_RINGING == state) {
                Log.i("Tag", "RINGING, number: " + incomingNumber);
                isCallGoingOn = true;
                OnCallReceived();
				}
				if (TelephonyManager.CALL_STATE_OFFHOOK == state) {
				    Log.i("Tag", "OFFHOOK");
				}
				// Idle resumes the Activity directly through ResumeGame and sends no OnCallEnded
				// message to Unity.
				if (state == TelephonyManager.CALL_STATE_IDLE) {
				    Log.i("tag", "IDLE number");
				    isCallGoingOn = false;
				    ResumeGame();
				}
			}		
		}, PhoneStateListener.LISTEN_CALL_STATE);
   }
   
   public static String GetDeviceId(){
   	String android_id = Settings.Secure.getString(mainActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
		try{
			// Throws when the named package is not installed, and then the method returns an empty
			// string instead of an ID.
			mainActivity.getPackageManager().getApplicationInfo("com.obnerix.obnerixStore", 0);
		}
		catch(Exception e){
			e.printStackTrace();
			android_id = "";
			return android_id;
		}
		
		return md5(android_id).toUpperCase(Locale.getDefault());
   }
   
	private static final String md5(final String s) {
	   try {
			// Create MD5 Hash
			MessageDigest digest = java.security.MessageDigest
					.getInstance("MD5");
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();
	
			// Create Hex String
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++) {
				// Masking makes the byte unsigned (0..255) and toHexString drops leading zeros, so
				// byte 0x0A gives "a", which is padded to "0a"; 16 digest bytes yield 32
				// characters.
				String h = Integer.toHexString(0xFF & messageDigest[i]);
				while (h.length() < 2)
					h = "0" + h;
				hexString.append(h);
			}
			return hexString.toString();
	
		} catch (Exception e) {
		    e.printStackTrace();
		    return "";
		}
	} 

	
}
