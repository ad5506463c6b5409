/*
 * Sets up shared settings when the process starts and holds the broadcast receivers that window
 * services share. onCreate stores a default search engine if none is set. On first install,
 * meaning no stored sequence and version code 0, it seeds the selected-source and all-source
 * sequences, then caches the installed application list. registerReceivers and unregisterReceivers
 * keep a static count and register the package-change and screen-off receivers through the
 * application context.
 */
package com.sysatix.floating.search;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.sysatix.floating.search.util.BrowserUtils;
import com.sysatix.floating.search.util.Logger;
import com.sysatix.floating.search.source.SearchType;

import java.util.ArrayList;
import java.util.List;

public class SearchApp extends Application {
    /**
     * Only logged: unregisterReceivers removes both receivers whatever this value is.
     */
    private static int serviceCount = 0;

    private static PackageReceiver packageReceiver = null;
    private static ServiceStarter screenOffReceiver = null;

    static PackageManager packageManager;
	/**
	 * Raw list replaced in onCreate by the PackageManager result; it stays empty until then.
	 */
	public static List installedApplications = new ArrayList();

    @Override
    public void onCreate() {
        super.onCreate();
        // AppSettings is initialised here, before any getInstance call below in this method.
        AppSettings.init(getApplicationContext());
        if (TextUtils.isEmpty(AppSettings.getInstance().getCurrentSearchEngine())) {
			AppSettings.getInstance().setCurrentSearchEngine(
					getString(R.string.search_engine_name_default));
		}
		
		if (AppSettings.getInstance().getSelectedSourceSequence() == null && AppSettings.getInstance().getVersionCode() == 0) {
			// Comma-separated source names in display order, with no trailing comma; calendar is
			// appended only when BrowserUtils reports support.
			String sequenceId = SearchType.SEARCH_SUGGESTION + ","
					+ SearchType.SEARCH_APP + "," 
					+ SearchType.SEARCH_BOOKMARK + ","
					+ SearchType.SEARCH_CONTACT + "," 
					+ SearchType.SEARCH_MUSIC + ","
					+ SearchType.SEARCH_SETTING + ","
					+ SearchType.SEARCH_VIDEO;

			if (BrowserUtils.supportsCalendar()) {
				sequenceId += "," + SearchType.SEARCH_CALENDAR;
			}
			AppSettings.getInstance()
					.setSelectedSourceSequence(sequenceId);
		}

		if (AppSettings.getInstance().getAllSourceSequence() == null && AppSettings.getInstance().getVersionCode() == 0) {
			// Same order as the selected sequence, but each name carries :1 to mark it checked,
			// the name:flag format that SettingsActivity.saveOrder also writes.
			String sequenceId = SearchType.SEARCH_SUGGESTION + ":1,"
					+ SearchType.SEARCH_APP + ":1," 
					+ SearchType.SEARCH_BOOKMARK + ":1,"
					+ SearchType.SEARCH_CONTACT + ":1," 
					+ SearchType.SEARCH_MUSIC + ":1,"
					+ SearchType.SEARCH_SETTING + ":1,"
					+ SearchType.SEARCH_VIDEO + ":1";

			if (BrowserUtils.supportsCalendar()) {
				sequenceId += "," + SearchType.SEARCH_CALENDAR + ":1";
			}
			AppSettings.getInstance().setAllSourceSequence(sequenceId);
		}
		
		packageManager = getApplicationContext().getPackageManager();
        // GET_META_DATA asks for each application's meta-data bundle along with its basic info.
        installedApplications = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
    }

    public static synchronized void registerReceivers(Context context) {
        serviceCount++;
        Logger.log( "searchapp", "onServiceCreated sServiceCount = " + serviceCount);

        // The null checks make repeated calls register each receiver only once.
        if (packageReceiver == null) {
            packageReceiver = new PackageReceiver();
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
            intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
            intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            // Package broadcasts carry a package: URI, so the filter needs this scheme to match
            // them.
            intentFilter.addDataScheme("package");
            context.getApplicationContext().registerReceiver(packageReceiver, intentFilter);
        }

        if (screenOffReceiver == null) {
            screenOffReceiver = new ServiceStarter();
            IntentFilter serviceRestartIntent = new IntentFilter(Intent.ACTION_SCREEN_OFF);
            context.getApplicationContext().registerReceiver(screenOffReceiver, serviceRestartIntent);
        }
    }

    public static synchronized void unregisterReceivers(Context context) {
        serviceCount--;
        Logger.log("searchapp", "onServiceDestroyed sServiceCount = " + serviceCount);
        // Nulling the fields lets a later registerReceivers register fresh instances.
        if (packageReceiver != null) {
            context.getApplicationContext().unregisterReceiver(packageReceiver);
            packageReceiver = null;
        }
        if (screenOffReceiver != null) {
            context.getApplicationContext().unregisterReceiver(screenOffReceiver);
            screenOffReceiver = null;
        }
    }
}
