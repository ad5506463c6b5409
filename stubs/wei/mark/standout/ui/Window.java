/*
 * Stand-in for the floating-window library's window, written from PointService's calls: a
 * FrameLayout whose child 0 is the SizeAwareFrameLayout that PointService fills. It keeps the
 * touch info of the current gesture, hands keys and touches to its service, and edits its own
 * size and position, kept inside the screen.
 */
package wei.mark.standout.ui;

import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.sysatix.floating.search.view.SizeAwareFrameLayout;

import wei.mark.standout.StandOutWindow;

public class Window extends FrameLayout {
	/** The current gesture. */
	public final TouchInfo touchInfo = new TouchInfo();
	/** True while the window is hidden or closing. */
	public boolean hidden;

	private final StandOutWindow service;
	private final int id;

	public Window(StandOutWindow service, int id) {
		super(service);
		this.service = service;
		this.id = id;
		addView(new SizeAwareFrameLayout(service));
	}

	@Override
	public StandOutWindow.StandOutLayoutParams getLayoutParams() {
		return (StandOutWindow.StandOutLayoutParams) super.getLayoutParams();
	}

	/** An editor of this window's size and position; commit() on it applies the changes. */
	public Editor edit() {
		return new Editor();
	}

	/** Puts the window back inside the screen after the screen changed. */
	public void onScreenChanged(Configuration config) {
		edit().setPosition(getLayoutParams().x, getLayoutParams().y).commit();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return service.onKeyEvent(id, this, event) || super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		StandOutWindow.StandOutLayoutParams params = getLayoutParams();
		touchInfo.lastX = (int) event.getRawX();
		touchInfo.lastY = (int) event.getRawY();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			touchInfo.firstX = touchInfo.lastX;
			touchInfo.firstY = touchInfo.lastY;
			touchInfo.windowX = params.x;
			touchInfo.windowY = params.y;
			touchInfo.moving = false;
		} else if (Math.abs(touchInfo.lastX - touchInfo.firstX) >= params.threshold
				|| Math.abs(touchInfo.lastY - touchInfo.firstY) >= params.threshold) {
			touchInfo.moving = true;
		}
		return service.onTouchBody(id, this, this, event);
	}

	public static class TouchInfo {
		/** The first and last raw x, y of the gesture, and the window's x, y when it began. */
		public int firstX, firstY, lastX, lastY, windowX, windowY;
		/** The gesture has moved past the drag threshold. */
		public boolean moving;
	}

	public class Editor {
		private final StandOutWindow.StandOutLayoutParams params = getLayoutParams();

		/** Sets the size, never below the window's minimum. */
		public Editor setSize(int width, int height) {
			params.width = Math.max(width, params.minWidth);
			params.height = Math.max(height, params.minHeight);
			return this;
		}

		/** Sets the position, kept inside the screen. */
		public Editor setPosition(int x, int y) {
			// Here the position is always kept inside the screen. The library does so only for a
			// window that has FLAG_WINDOW_EDGE_LIMITS_ENABLE.
			DisplayMetrics screen = getResources().getDisplayMetrics();
			params.x = Math.max(0, Math.min(x, screen.widthPixels - params.width));
			params.y = Math.max(0, Math.min(y, screen.heightPixels - params.height));
			return this;
		}

		public void commit() {
			if (getParent() != null) {
				((WindowManager) service.getSystemService(android.content.Context.WINDOW_SERVICE))
						.updateViewLayout(Window.this, params);
			}
		}
	}
}
