package com.sysatix.floating.search;

import android.content.Context;

import com.sysatix.floating.search.util.BrowserUtils;

import java.util.ArrayList;

/**
 * Lazily built singleton that lists system settings screens, each as an intent action with a title
 * string resource id.
 */
public class SettingsIntentList {

    private SettingsIntentList(Context context) {
        initSettings(context);
    }

    /**
     * Only the context from the first call builds the list. Contexts passed on later calls are
     * ignored.
     */
    public static SettingsIntentList getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsIntentList(context);
        }
        return instance;
    }

    private void initSettings(Context context) {

        settings = new ArrayList();
        // The list order is the order of these calls, not the order of the resource ids. Data
        // roaming comes after input method.
        settings.add(new SettingEntry(this, android.provider.Settings.ACTION_WIFI_SETTINGS, 2131296274));
        settings.add(new SettingEntry(this, android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, 2131296275));
        settings.add(new SettingEntry(this, android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS, 2131296276));
        settings.add(new SettingEntry(this, android.provider.Settings.ACTION_AIRPLANE_MODE_SETTINGS, 2131296277));
        settings.add(new SettingEntry(this, android.provider.Settings.ACTION_BLUETOOTH_SETTINGS, 2131296278));
        settings.add(new SettingEntry(this, android.provider.Settings.ACTION_DATE_SETTINGS, 2131296280));
        settings.add(new SettingEntry(this, android.provider.Settings.ACTION_DISPLAY_SETTINGS, 2131296281));
        settings.add(new SettingEntry(this, android.provider.Settings.ACTION_PRIVACY_SETTINGS, 2131296283));
        settings.add(new SettingEntry(this, android.provider.Settings.ACTION_SECURITY_SETTINGS, 2131296284));
        settings.add(new SettingEntry(this, android.provider.Settings.ACTION_SOUND_SETTINGS, 2131296285));
        settings.add(new SettingEntry(this, android.provider.Settings.ACTION_SYNC_SETTINGS, 2131296286));
        settings.add(new SettingEntry(this, android.provider.Settings.ACTION_WIRELESS_SETTINGS, 2131296287));
        settings.add(new SettingEntry(this, android.provider.Settings.ACTION_DEVICE_INFO_SETTINGS, 2131296288));
        settings.add(new SettingEntry(this, android.provider.Settings.ACTION_MANAGE_ALL_APPLICATIONS_SETTINGS, 2131296289));
        settings.add(new SettingEntry(this, android.provider.Settings.ACTION_INPUT_METHOD_SETTINGS, 2131296290));
        settings.add(new SettingEntry(this, android.provider.Settings.ACTION_DATA_ROAMING_SETTINGS, 2131296279));
        // The NFC entry is added only on devices BrowserUtils reports as NFC-capable, so the list
        // holds 16 or 17 entries.
        if (BrowserUtils.isNfcSupported()) {
            settings.add(new SettingEntry(this, android.provider.Settings.ACTION_NFC_SETTINGS, 2131296282));
        }
    }

    /**
     * This returns the shared list itself, so any change a caller makes is seen by every other
     * caller.
     */
    public ArrayList getSettings() {
        return settings;
    }

    private static SettingsIntentList instance;
    private static ArrayList settings;
}
