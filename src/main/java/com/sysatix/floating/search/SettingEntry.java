/*
 * Pairs a system settings intent action with the string resource for its title, and keeps the list
 * that created it as owner.
 */
package com.sysatix.floating.search;

public class SettingEntry {

    public SettingEntry(SettingsIntentList owner, String action, int titleResId) {
        this.owner = owner;
        this.action = action;
        this.titleResId = titleResId;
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
