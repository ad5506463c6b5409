/*
 * Callback that receives the toggle's view and its new status.
 */
package com.sysatix.floating.search.view;

import android.view.View;

public interface OnToggleListener {
	void onStatusChanged(View view, Boolean status);
}
