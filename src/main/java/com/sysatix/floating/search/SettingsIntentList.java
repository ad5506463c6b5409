/*
 * Lazily created singleton holding Android system settings screens, each stored as an intent
 * action with a title resource. The list is built once, when the single instance is constructed,
 * and the NFC entry is added only when BrowserUtils reports NFC support. getSettings returns that
 * same list object, so every caller shares it and sees any change made to it.
 */
package com.sysatix.floating.search;

import android.content.Context;

import com.sysatix.floating.search.util.BrowserUtils;

import java.util.ArrayList;

public class SettingsIntentList {

    private SettingsIntentList(Context context) {
        // The context is only used while building the list and is not kept.
        initSettings(context);
    }

    public static SettingsIntentList getInstance(Context context) {
        // Once the instance exists, the context passed by any later call is ignored.
        if (instance == null) {
            instance = new SettingsIntentList(context);
        }
        return instance;
    }

    private void initSettings(Context context) {

        // settings is static, but only this constructor fills it and the constructor runs once, so
        // it holds one set of entries.
        settings = new ArrayList();
        settings.add(new SettingEntry(this, android.provider.Settings.ACTION_WIFI_SETTINGS, R.string.setting_wifi));
        settings.add(new SettingEntry(this, android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, R.string.setting_location));
        settings.add(new SettingEntry(this, android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS, R.string.setting_accessibility));
        settings.add(new SettingEntry(this, android.provider.Settings.ACTION_AIRPLANE_MODE_SETTINGS, R.string.setting_airplane));
        settings.add(new SettingEntry(this, android.provider.Settings.ACTION_BLUETOOTH_SETTINGS, R.string.setting_bluetooth));
        settings.add(new SettingEntry(this, android.provider.Settings.ACTION_DATE_SETTINGS, R.string.setting_date));
        settings.add(new SettingEntry(this, android.provider.Settings.ACTION_DISPLAY_SETTINGS, R.string.setting_display));
        settings.add(new SettingEntry(this, android.provider.Settings.ACTION_PRIVACY_SETTINGS, R.string.setting_privacy));
        settings.add(new SettingEntry(this, android.provider.Settings.ACTION_SECURITY_SETTINGS, R.string.setting_security));
        settings.add(new SettingEntry(this, android.provider.Settings.ACTION_SOUND_SETTINGS, R.string.setting_sound));
        settings.add(new SettingEntry(this, android.provider.Settings.ACTION_SYNC_SETTINGS, R.string.setting_sync));
        settings.add(new SettingEntry(this, android.provider.Settings.ACTION_WIRELESS_SETTINGS, R.string.setting_wireless));
        settings.add(new SettingEntry(this, android.provider.Settings.ACTION_DEVICE_INFO_SETTINGS, R.string.setting_device_info));
        settings.add(new SettingEntry(this, android.provider.Settings.ACTION_MANAGE_ALL_APPLICATIONS_SETTINGS, R.string.setting_applications));
        settings.add(new SettingEntry(this, android.provider.Settings.ACTION_INPUT_METHOD_SETTINGS, R.string.setting_input_method));
        settings.add(new SettingEntry(this, android.provider.Settings.ACTION_DATA_ROAMING_SETTINGS, R.string.setting_data_roaming));
        // The NFC entry comes last and appears only on devices where isNfcSupported() returns
        // true.
        if (BrowserUtils.isNfcSupported()) {
            settings.add(new SettingEntry(this, android.provider.Settings.ACTION_NFC_SETTINGS, R.string.setting_nfc));
        }
    }

    public ArrayList getSettings() {
        // Returns the live list, not a copy.
        return settings;
    }

    private static SettingsIntentList instance;
    private static ArrayList settings;
}
