/*
 * Stand-in for the animation library's factory of value animators.
 */
package com.a.a;

public class i {
	/** An animator of an Integer from one value to another. */
	public static ac b(int from, int to) {
		return new ac(android.animation.ValueAnimator.ofInt(from, to));
	}
}
