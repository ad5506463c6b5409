package com.sysatix.floating.search;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hands every touch to the notification_bar_item row and returns that view's result.
 */
class SettingsTouchListener implements View.OnTouchListener {

	final SettingsActivity activity;
	
	SettingsTouchListener(SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return this.activity.findViewById(R.id.notification_bar_item).onTouchEvent(event);
	}

}
