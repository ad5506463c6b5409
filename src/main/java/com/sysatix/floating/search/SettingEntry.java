package com.sysatix.floating.search;

/**
 * A settings shortcut: the intent action string and the string resource id of its title.
 */
public class SettingEntry {

    public SettingEntry(SettingsIntentList settingsintentlist, String s, int i) {
        super();
        owner = settingsintentlist;
        action = s;
        titleResId = i;
    }

    public String getAction() {
        return action;
    }

    public int getTitleResId() {
        return titleResId;
    }

    private String action;
    private int titleResId;
    final SettingsIntentList owner;
}
