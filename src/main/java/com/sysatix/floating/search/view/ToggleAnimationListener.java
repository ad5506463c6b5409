/*
 * Marks the toggle as animating while it runs, which blocks new toggles and background changes. At
 * the end it stores the target as the new status and notifies the listener.
 */
package com.sysatix.floating.search.view;

import android.view.animation.Animation;

class ToggleAnimationListener implements Animation.AnimationListener {
	final YesOrNoButton button;

	ToggleAnimationListener(YesOrNoButton button) {
		this.button = button;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		button.animating = true;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		button.animating = false;
		ToggleAnimation ta = (ToggleAnimation) animation;
		button.status = ta.getTarget();
		if (button.listener != null) {
			button.listener.onStatusChanged(button, ta.getTarget());
			// The background is refreshed after the callback, because it was held back while
			// animating was true.
			button.refreshDrawable();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
