/*
 * Keeps SearchApp.installedApplications in step with package broadcasts, taking the package name
 * from the intent's data URI. A removal drops every entry with that name. An addition looks the
 * package up with its meta-data and appends it. Both are skipped when the REPLACING extra is true,
 * and a replace action changes nothing.
 */
package com.sysatix.floating.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.sysatix.floating.search.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class PackageReceiver extends BroadcastReceiver {

	public PackageReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ApplicationInfo appInfo;
		if (intent == null)
			return;
		boolean replacing = false;
		String action = intent.getAction();
		Logger.log("searchapp", "PkgReceiver action = " + action);
		String pkgName = intent.getData().getSchemeSpecificPart();
		replacing = intent.getBooleanExtra("android.intent.extra.REPLACING", false);
		Logger.log("fs", "PkgReceiver pkgName = " + pkgName + " replacing = " + replacing);
		if ("android.intent.action.PACKAGE_REMOVED".equals(action)) {
			if (!replacing) {
				// Matches are collected here and removed after the loop rather than during
				// iteration.
				List<ApplicationInfo> list = new ArrayList();
				for (ApplicationInfo app : (List<ApplicationInfo>) SearchApp.installedApplications)
                    if (app.packageName.equals(pkgName))
                        list.add(app);
				SearchApp.installedApplications.removeAll(list);
			}
		} else if ("android.intent.action.PACKAGE_ADDED".equals(action)) {
			if (!replacing)
				try {
					appInfo = SearchApp.packageManager
							.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
					SearchApp.installedApplications.add(appInfo);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
		} else if ("android.intent.action.PACKAGE_REPLACED".equals(action)) {
		}
	}
}
