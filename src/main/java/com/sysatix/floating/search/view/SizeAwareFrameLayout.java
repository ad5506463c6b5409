/*
 * Frame layout that reports its height to a listener on every layout pass, including passes where
 * the height is unchanged.
 */
package com.sysatix.floating.search.view;

import android.content.Context;
import android.widget.FrameLayout;

public class SizeAwareFrameLayout extends FrameLayout {
	private ViewSizeChangeListener sizeListener;

	public SizeAwareFrameLayout(Context context) {
		super(context);
	}

	public void setViewSizeChangeListener(ViewSizeChangeListener listener) {
		this.sizeListener = listener;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (sizeListener != null) {
			// Called before the children are laid out, so the listener sees the new height first.
			sizeListener.onHeightChanged(bottom - top);
		}
		super.onLayout(changed, left, top, right, bottom);
	}
}
