/*
 * Stand-in for the analytics service: it sends nothing and logs each call through Logger.
 */
package com.sysatix.floating.search;

import android.content.Context;

import com.sysatix.floating.search.util.Logger;

import java.util.Map;

public class Analytics {
	private static final String TAG = "analytics";

	public static void init(Context context) {
		Logger.log(TAG, "init");
	}

	public static void setDebug(boolean debug) {
		Logger.log(TAG, "setDebug " + debug);
	}

	public static void startSession(Context context) {
		Logger.log(TAG, "startSession");
	}

	public static void endSession(Context context) {
		Logger.log(TAG, "endSession");
	}

	public static void onResume(Context context) {
		Logger.log(TAG, "onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Logger.log(TAG, "onPause " + context.getClass().getSimpleName());
	}

	public static void logEvent(Context context, String event, Map<String, String> params) {
		Logger.log(TAG, "logEvent " + event + " " + params);
	}
}
