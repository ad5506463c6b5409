/*
 * Stand-in for the floating-window library's window flags, written from PointService's calls.
 */
package wei.mark.standout.constants;

public class StandOutFlags {
	/** Dragging the window's body moves the window. */
	public static final int FLAG_BODY_MOVE_ENABLE = 1;
	/** The window may be hidden (hide) and shown again (show) instead of being closed. */
	public static final int FLAG_WINDOW_HIDE_ENABLE = 1 << 1;
	/** The window never takes key focus. */
	public static final int FLAG_WINDOW_FOCUSABLE_DISABLE = 1 << 2;
}
