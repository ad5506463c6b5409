/*
 * Stand-in for the animation library's animator listener: a when it starts, b when it is
 * cancelled, c when it ends (after a cancel too).
 */
package com.a.a;

public interface b {
	void a(a animator);

	void b(a animator);

	void c(a animator);
}
