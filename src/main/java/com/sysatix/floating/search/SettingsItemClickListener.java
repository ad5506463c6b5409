/*
 * Saves the settings' order whenever a list row is clicked.
 */
package com.sysatix.floating.search;

import android.view.View;
import android.widget.AdapterView;

class SettingsItemClickListener implements AdapterView.OnItemClickListener {

	final SettingsActivity activity;
	
	
	SettingsItemClickListener(SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		this.activity.saveOrder();
	}

}
