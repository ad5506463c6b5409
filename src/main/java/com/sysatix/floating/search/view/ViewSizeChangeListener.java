package com.sysatix.floating.search.view;

/**
 * Listen to the view size change
 */
public interface ViewSizeChangeListener {
	/**
	 * Height in pixels as bottom minus top. The same value may arrive repeatedly.
	 */
	void onHeightChanged(int height);
}
