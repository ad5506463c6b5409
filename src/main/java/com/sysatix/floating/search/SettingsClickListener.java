package com.sysatix.floating.search;

import android.view.View;

import com.sysatix.floating.search.view.YesOrNoButton;

class SettingsClickListener implements View.OnClickListener {

	final SettingsActivity activity;
	
	SettingsClickListener(SettingsActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Toggles the service first, then flips the notification switch so it matches.
	 */
	public void onClick(View view) {
        this.activity.toggleService();
        ((YesOrNoButton)this.activity.findViewById(R.id.notification_bar_switch_item)).toggle();
    }
}
