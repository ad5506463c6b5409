package com.sysatix.floating.search;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hands every touch to the optin_container view and returns that view's result.
 */
class SettingsTouchListener implements View.OnTouchListener {

	final SettingsActivity activity;
	
	SettingsTouchListener(SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return this.activity.findViewById(R.id.optin_container).onTouchEvent(event);
	}

}
