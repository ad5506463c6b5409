/*
 * Stand-in for the animation library's value animator, handing the work on to
 * android.animation.ValueAnimator.
 */
package com.a.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

public class ac extends a {
	private final ValueAnimator animator;

	ac(ValueAnimator animator) {
		this.animator = animator;
	}

	public void a(final aj listener) {
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				listener.a(ac.this);
			}
		});
	}

	public void a(final b listener) {
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				listener.a(ac.this);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				listener.b(ac.this);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				listener.c(ac.this);
			}
		});
	}

	/** Sets the duration in milliseconds. */
	public void b(long duration) {
		animator.setDuration(duration);
	}

	public void a(Interpolator interpolator) {
		animator.setInterpolator(interpolator);
	}

	/** Starts. */
	public void a() {
		animator.start();
	}

	/** Cancels. */
	public void b() {
		animator.cancel();
	}

	/** True while running. */
	public boolean i() {
		return animator.isRunning();
	}

	/** The current value. */
	public Object h() {
		return animator.getAnimatedValue();
	}
}
