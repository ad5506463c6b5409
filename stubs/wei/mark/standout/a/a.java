/*
 * Stand-in for the floating-window library's window flags, written from PointService's calls.
 */
package wei.mark.standout.a;

public class a {
	/** Dragging the window's body moves the window. */
	public static final int f = 1;
	/** The window may be hidden (m) and shown again (k) instead of being closed. */
	public static final int g = 1 << 1;
	/** The window never takes key focus. */
	public static final int j = 1 << 2;
}
