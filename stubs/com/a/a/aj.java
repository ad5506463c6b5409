/*
 * Stand-in for the animation library's update listener: called on every frame.
 */
package com.a.a;

public interface aj {
	void a(ac animator);
}
