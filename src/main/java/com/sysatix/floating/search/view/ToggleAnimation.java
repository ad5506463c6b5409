/*
 * Moves the toggle's thumb offset from 0 to maxOffset when switching on, or back to 0 when
 * switching off, and redraws each frame. The listener reads the target when the animation ends.
 */
package com.sysatix.floating.search.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class ToggleAnimation extends Animation {
	final YesOrNoButton button;
	private boolean target;

	public ToggleAnimation(YesOrNoButton button, boolean target) {
		this.button = button;
		this.target = target;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		if (target) {
			button.currentOffset = (int) (button.maxOffset * interpolatedTime);
		} else {
			button.currentOffset = (int) (button.maxOffset * (1.0f - interpolatedTime));
		}
		button.invalidate();
	}

	public boolean getTarget() {
		return target;
	}
}
