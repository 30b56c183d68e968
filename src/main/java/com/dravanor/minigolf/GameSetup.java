/*
 * Plays short sound effects (applause, ball holed, water, hit) through one shared MediaPlayer.
 * Each plays only when the sound preference equals "on". The preference is read again on every
 * call, so a change applies to the next effect. Each effect first releases the player still held
 * and then creates and starts a new one, so a new effect cuts off the one before. sound_off stops
 * the current effect only when the setting is on, and soundon reports the setting.
 */
package com.dravanor.minigolf;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.util.Log;

public class GameSetup {
	
  private static final String TAG = "GameSetup";

  public static MediaPlayer mp;
  static String profile_soundon;
  static String sound_on = "on";
  /**
   * True while mp holds a created player. stopPlaying checks it together with the null test.
   */
  static boolean mediaplayer_init;

  public static void applause() {
		SharedPreferences sharedPref = MiniGolfApp.getAppContext()
				.getSharedPreferences(MiniGolfApp.getAppContext().getResources()
						.getString(R.string.preference_file),Context.MODE_PRIVATE);
		String defaultValue = MiniGolfApp.getAppContext().getResources().getString(R.string.profile_soundon_default);
		profile_soundon = sharedPref.getString(MiniGolfApp.getAppContext().getResources()
				.getString(R.string.profile_soundon),defaultValue);
		// The match is exact and case-sensitive, so any other stored value, such as "On", leaves
		// the sound silent.
		if (profile_soundon.equals(sound_on)) {
		  stopPlaying() ;
		  mp = MediaPlayer.create(MiniGolfApp.getAppContext(),R.raw.applause);
		  mediaplayer_init = true;
		  mp.start();					    	
		}
  }
  public static void holed() {
		SharedPreferences sharedPref = MiniGolfApp.getAppContext()
				.getSharedPreferences(MiniGolfApp.getAppContext().getResources()
						.getString(R.string.preference_file),Context.MODE_PRIVATE);
		String defaultValue = MiniGolfApp.getAppContext().getResources().getString(R.string.profile_soundon_default);
		profile_soundon = sharedPref.getString(MiniGolfApp.getAppContext().getResources()
				.getString(R.string.profile_soundon),defaultValue);
		Log.i(TAG, ": profile_soundon : " + profile_soundon);
		if (profile_soundon.equals(sound_on)) {
		  stopPlaying() ;
		  mp = MediaPlayer.create(MiniGolfApp.getAppContext(),R.raw.ballsink);
		  mediaplayer_init = true;
		  mp.start();					    	
		}
  }
  
  public static void water() {
		SharedPreferences sharedPref = MiniGolfApp.getAppContext()
				.getSharedPreferences(MiniGolfApp.getAppContext().getResources()
						.getString(R.string.preference_file),Context.MODE_PRIVATE);
		String defaultValue = MiniGolfApp.getAppContext().getResources().getString(R.string.profile_soundon_default);
		profile_soundon = sharedPref.getString(MiniGolfApp.getAppContext().getResources()
				.getString(R.string.profile_soundon),defaultValue);
		Log.i(TAG, ": profile_soundon : " + profile_soundon);
		if (profile_soundon.equals(sound_on)) {
		  stopPlaying() ;
		  mp = MediaPlayer.create(MiniGolfApp.getAppContext(),R.raw.ballwater);			    	
		  mediaplayer_init = true;
		  mp.start();
		}
    } 
  
  public static void teeshot() {
		SharedPreferences sharedPref = MiniGolfApp.getAppContext()
				.getSharedPreferences(MiniGolfApp.getAppContext().getResources()
						.getString(R.string.preference_file),Context.MODE_PRIVATE);
		String defaultValue = MiniGolfApp.getAppContext().getResources().getString(R.string.profile_soundon_default);
		profile_soundon = sharedPref.getString(MiniGolfApp.getAppContext().getResources()
				.getString(R.string.profile_soundon),defaultValue);
		Log.i(TAG, ": profile_soundon : " + profile_soundon);
		if (profile_soundon.equals(sound_on)) {
		  stopPlaying() ;
		  mp = MediaPlayer.create(MiniGolfApp.getAppContext(),R.raw.ballhit);			    	
		  mediaplayer_init = true;
		  mp.start();
		}
  }
  
  public static void sound_off() {
		SharedPreferences sharedPref = MiniGolfApp.getAppContext()
				.getSharedPreferences(MiniGolfApp.getAppContext().getResources()
						.getString(R.string.preference_file),Context.MODE_PRIVATE);
		String defaultValue = MiniGolfApp.getAppContext().getResources().getString(R.string.profile_soundon_default);
		profile_soundon = sharedPref.getString(MiniGolfApp.getAppContext().getResources()
				.getString(R.string.profile_soundon),defaultValue);
		if (profile_soundon.equals(sound_on)) {
		  stopPlaying() ;
		}
  }

  /**
   * Resets and releases the player, then clears both fields, so calling it again does nothing
   * until a new effect is created.
   */
  private static void stopPlaying() {
		if (mp != null && mediaplayer_init) {
			mp.reset();
			mp.release();
			mp = null;
			mediaplayer_init = false;
		}
  }
  
  /**
   * Returns true only when the stored setting, or the default resource if none is stored, equals
   * "on".
   */
  public static boolean soundon() {
		SharedPreferences sharedPref = MiniGolfApp.getAppContext()
				.getSharedPreferences(MiniGolfApp.getAppContext().getResources()
						.getString(R.string.preference_file),Context.MODE_PRIVATE);
		String defaultValue = MiniGolfApp.getAppContext().getResources().getString(R.string.profile_soundon_default);
		profile_soundon = sharedPref.getString(MiniGolfApp.getAppContext().getResources()
				.getString(R.string.profile_soundon),defaultValue);
		Log.i(TAG, ": profile_soundon  : " + profile_soundon + defaultValue);
		return profile_soundon.equals(sound_on);
  }
}
