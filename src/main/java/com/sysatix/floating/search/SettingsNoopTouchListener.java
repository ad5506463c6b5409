/*
 * Consumes every touch on the view it is attached to, so nothing reaches that view.
 */
package com.sysatix.floating.search;

import android.view.MotionEvent;
import android.view.View;

class SettingsNoopTouchListener implements View.OnTouchListener {

	final SettingsActivity activity;
	
	SettingsNoopTouchListener(SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

}
