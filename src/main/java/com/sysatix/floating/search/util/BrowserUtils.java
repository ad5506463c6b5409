/*
 * Gathers the Android version checks that decide which features the app offers, package and
 * activity lookups, and small helpers for file extensions, source titles, opening URLs and the
 * about dialog. Every method is static and keeps no state. Each version check compares
 * Build.VERSION.SDK_INT with a fixed version code.
 */
package com.sysatix.floating.search.util;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.sysatix.floating.search.R;
import com.sysatix.floating.search.SettingsActivity;
import com.sysatix.floating.search.source.SearchType;
import com.sysatix.floating.search.view.ConfirmDialog;

import java.util.List;

/**
 * Platform checks and small helpers shared by the search window, the sources and the settings.
 */
public class BrowserUtils {

	/** AsyncTask.executeOnExecutor exists from Honeycomb on. */
	public static boolean isHoneycombOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	/** CalendarContract exists from Ice Cream Sandwich on. */
	public static boolean supportsCalendar() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}

	/** From 4.3 on a foreground service always shows its notification, so it can be chosen. */
	public static boolean supportsNotificationBar() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
	}

	/** Minimum-priority notifications, which keep out of the status bar, exist from Jelly Bean on. */
	public static boolean isNotificationHideSupported() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}

	/** The NFC settings screen exists from Jelly Bean on. */
	public static boolean isNfcSupported() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}

	/**
	 * From Lollipop on, volume keys that a focused overlay leaves unhandled fall back to the
	 * system's volume control; before that the overlay has to change the volume itself.
	 */
	public static boolean isVolumeKeyPassthrough() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}

	/** A null or empty name is never installed. */
	public static boolean isPackageInstalled(Context context, String packageName) {
		// Checked first, so a null or empty name never reaches the package manager.
		if (TextUtils.isEmpty(packageName)) {
			return false;
		}
		try {
			// Flag 0 asks for the basic package info only; a failed lookup is the answer for a
			// package that is not installed.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isYoutubeInstalled(Context context) {
		return isPackageInstalled(context, "com.google.android.youtube");
	}

	/** True when the activity of that class name is at the top of the current task. */
	public static boolean isTopActivity(Context context, String className) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the single front task is requested; a null or empty list, or a task with no top
		// activity, gives false.
		List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
		return tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null
				&& className.equals(tasks.get(0).topActivity.getClassName());
	}

	/** The extension of a path in lower case, "" when it has none: "/music/A.MP3" gives "mp3". */
	public static String getExtension(String path) {
		int dot = path.lastIndexOf('.');
		// A dot before the last slash belongs to a folder, so "/a.b/readme" gives ""; "song." also
		// gives "", because the text after a final dot is empty.
		if (dot < 0 || dot < path.lastIndexOf('/')) {
			return "";
		}
		return path.substring(dot + 1).toLowerCase();
	}

	/** The title string of a source. */
	public static int getSourceTitleRes(SearchType type) {
		// Looks up the title by the enum constant's name, which is the same name the settings
		// store.
		return SettingsActivity.titleResForType(type.name());
	}

	public static int getAppVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// Returns 0 when the app's own package cannot be found.
			return 0;
		}
	}

	/** Opens url in the app that takes it; newTask starts that app in a task of its own. */
	public static void openUrl(Context context, String url, boolean newTask) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		if (newTask) {
			// Starting an activity from a context that is not an activity, such as a service,
			// needs FLAG_ACTIVITY_NEW_TASK.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// When no app takes the URL, a long toast is shown instead of letting the exception
			// propagate.
			Toast.makeText(context, R.string.no_play_store, Toast.LENGTH_LONG).show();
		}
	}

	/** Shows the app's name and version. */
	public static void showAbout(Context context) {
		// Stays empty when the package lookup fails, in which case the dialog shows an empty
		// message.
		String version = "";
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		ConfirmDialog dialog = new ConfirmDialog(context);
		// The dialog is shown before its title, message and buttons are set, and it gets only an
		// OK button.
		dialog.show();
		dialog.setTitle(R.string.app_name);
		dialog.setMessage(version);
		dialog.setButtons(context.getString(android.R.string.ok), null, null, null);
	}
}
