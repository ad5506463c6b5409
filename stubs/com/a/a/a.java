/*
 * Stand-in for the animation library's base animator, written from its callers; the work is
 * handed on to android.animation.
 */
package com.a.a;

public abstract class a {
}
