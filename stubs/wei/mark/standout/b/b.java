/*
 * Stand-in for the floating-window library's window, written from PointService's calls: a
 * FrameLayout whose child 0 is the SizeAwareFrameLayout that PointService fills. It keeps the
 * touch info of the current gesture, hands keys and touches to its service, and edits its own
 * size and position, kept inside the screen.
 */
package wei.mark.standout.b;

import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.sysatix.floating.search.view.SizeAwareFrameLayout;

import wei.mark.standout.StandOutWindow;

public class b extends FrameLayout {
	/** The current gesture: a, b first raw x, y; c, d last raw x, y; e, f the window's x, y at the start. */
	public final TouchInfo g = new TouchInfo();
	/** True while the window is hidden or closing. */
	public boolean i;

	private final StandOutWindow service;
	private final int id;

	public b(StandOutWindow service, int id) {
		super(service);
		this.service = service;
		this.id = id;
		addView(new SizeAwareFrameLayout(service));
	}

	@Override
	public StandOutWindow.StandOutLayoutParams getLayoutParams() {
		return (StandOutWindow.StandOutLayoutParams) super.getLayoutParams();
	}

	/** An editor of this window's size and position; a() on it applies the changes. */
	public Editor a() {
		return new Editor();
	}

	/** Puts the window back inside the screen after the screen changed. */
	public void a(Configuration config) {
		a().b(getLayoutParams().x, getLayoutParams().y).a();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return service.a(id, this, event) || super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		StandOutWindow.StandOutLayoutParams params = getLayoutParams();
		g.c = (int) event.getRawX();
		g.d = (int) event.getRawY();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			g.a = g.c;
			g.b = g.d;
			g.e = params.x;
			g.f = params.y;
			g.j = false;
		} else if (Math.abs(g.c - g.a) >= params.a_3 || Math.abs(g.d - g.b) >= params.a_3) {
			g.j = true;
		}
		return service.a(id, this, this, event);
	}

	public static class TouchInfo {
		public int a, b, c, d, e, f;
		/** The gesture has moved past the drag threshold. */
		public boolean j;
	}

	public class Editor {
		private final StandOutWindow.StandOutLayoutParams params = getLayoutParams();

		/** Sets the size, never below the window's minimum. */
		public Editor a(int width, int height) {
			params.width = Math.max(width, params.minWidth);
			params.height = Math.max(height, params.minHeight);
			return this;
		}

		/** Sets the position, kept inside the screen. */
		public Editor b(int x, int y) {
			DisplayMetrics screen = getResources().getDisplayMetrics();
			params.x = Math.max(0, Math.min(x, screen.widthPixels - params.width));
			params.y = Math.max(0, Math.min(y, screen.heightPixels - params.height));
			return this;
		}

		public void a() {
			if (getParent() != null) {
				((WindowManager) service.getSystemService(android.content.Context.WINDOW_SERVICE))
						.updateViewLayout(b.this, params);
			}
		}
	}
}
