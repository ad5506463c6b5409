/*
 * Forwards a click on the guide overlay's button to SettingsActivity.hideOverlay, which removes
 * the overlay and clears the flag that shows it.
 */
package com.sysatix.floating.search;

import android.view.View;

final class OverlayHideListener implements View.OnClickListener {

	final SettingsActivity activity;
	
	OverlayHideListener(SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.hideOverlay();
	}

}
