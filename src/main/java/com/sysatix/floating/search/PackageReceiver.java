package com.sysatix.floating.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.sysatix.floating.search.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps SearchApp.installedApplications in step with package installs and removals.
 */
public class PackageReceiver extends BroadcastReceiver {

	public PackageReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ApplicationInfo applicationinfo;
		if (intent == null)
			return;
		boolean flag = false;
		String action = intent.getAction();
		Logger.log("searchapp", (new StringBuilder("PkgReceiver action = "))
				.append(action).toString());
		// Package broadcasts carry a package: URI, and its scheme-specific part is the package
		// name.
		String pkgName = intent.getData().getSchemeSpecificPart();
		// REPLACING is true during an update. Both the remove and the add are then skipped, so the
		// existing entry stays in the list.
		flag = intent.getBooleanExtra("android.intent.extra.REPLACING", false);
		Logger.log("fs", (new StringBuilder("PkgReceiver pkgName = ")).append(
				pkgName).append(" replacing = ").append(flag).toString());
		if ("android.intent.action.PACKAGE_REMOVED".equals(action)) {
			if (!flag) {
				// Matches are collected first and removed afterwards. Removing inside the for-each
				// loop would throw ConcurrentModificationException.
				List<ApplicationInfo> list = new ArrayList();
				for (ApplicationInfo applicationinfo1 : (List<ApplicationInfo>) SearchApp.installedApplications)
                    if (applicationinfo1.packageName.equals(pkgName))
                        list.add(applicationinfo1);
				SearchApp.installedApplications.removeAll(list);
			}
		} else if ("android.intent.action.PACKAGE_ADDED".equals(action)) {
			if (!flag)
				try {
					// 128 is PackageManager.GET_META_DATA.
					applicationinfo = SearchApp.packageManager
							.getApplicationInfo(pkgName, 128);
					SearchApp.installedApplications.add(applicationinfo);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
		} else if ("android.intent.action.PACKAGE_REPLACED".equals(action)) {
		}
	}
}
