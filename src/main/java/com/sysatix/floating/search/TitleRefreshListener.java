/*
 * When the search engine picker dialog closes, shows the engine name currently stored in settings
 * in SettingsActivity's engine label, whether or not it changed.
 */
package com.sysatix.floating.search;

import android.content.DialogInterface;

final class TitleRefreshListener implements DialogInterface.OnDismissListener {

	final SettingsActivity activity;
	
	TitleRefreshListener(SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.searchEngineText.setText(activity.prefs.getCurrentSearchEngine());
	}

}
