/*
 * Forwards each message unchanged to android.util.Log under the tag the caller passes, with no
 * level filtering.
 */
package com.sysatix.floating.search.util;

import android.util.Log;

/**
 * Writes the app's log lines through android.util.Log: log at info level, debug at debug level.
 */
public class Logger {

	public static void log(String tag, String message) {
		Log.i(tag, message);
	}

	public static void debug(String tag, String message) {
		Log.d(tag, message);
	}
}
