package com.dravanor.minigolf;

import android.app.Application;
import android.content.Context;

/**
 * The application. Its context is what the data sources, sounds and images use outside an activity.
 */
public class MiniGolfApp extends Application {

	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		MiniGolfApp.context = getApplicationContext();
	}

	public static Context getAppContext() {
		return MiniGolfApp.context;
	}
}
