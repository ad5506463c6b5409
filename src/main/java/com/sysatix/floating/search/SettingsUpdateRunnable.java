/*
 * Shows the settings screen's confirm dialog when it is run.
 */
package com.sysatix.floating.search;

class SettingsUpdateRunnable implements Runnable {

	final SettingsActivity activity;
	
	SettingsUpdateRunnable(SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		this.activity.showConfirmDialog();
	}

}
