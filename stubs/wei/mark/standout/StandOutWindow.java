/*
 * Stand-in for the floating-window library's host service, written from PointService's calls. It
 * adds each window (an id, a wei.mark.standout.b.b) to the WindowManager as an overlay, builds,
 * lays out, shows, hides and closes it through the hooks that the subclass overrides, moves a
 * window that has the move flag while it is dragged, and stops when its last window is closed.
 * The static calls reach the service through intents.
 */
package wei.mark.standout;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.Animation;

import com.sysatix.floating.search.view.SizeAwareFrameLayout;

import java.util.HashMap;

import wei.mark.standout.b.b;

public abstract class StandOutWindow extends Service {
	private static final String ACTION_SHOW = "wei.mark.standout.SHOW";
	private static final String ACTION_CLOSE = "wei.mark.standout.CLOSE";
	private static final String ACTION_CLOSE_ALL = "wei.mark.standout.CLOSE_ALL";

	/** The windows of each service class that exist, shown or hidden, by id. */
	private static final HashMap<Class, SparseArray<b>> windows = new HashMap<Class, SparseArray<b>>();

	public NotificationManager d;
	public LayoutInflater e_2;
	/** The screen's height. */
	public int g;
	/** The height of a full-screen window when nothing covers part of it. */
	public int f_2;

	private WindowManager windowManager;
	private final Handler handler = new Handler();

	/** Shows window id, creating it if needed. */
	public static void a(Context context, Class cls, int id) {
		context.startService(d(context, cls, id));
	}

	/** Brings up window id, starting the service if it is not running. */
	public static void b(Context context, Class cls, int id) {
		a(context, cls, id);
	}

	/** Closes window id. */
	public static void c(Context context, Class cls, int id) {
		context.startService(new Intent(context, cls).setAction(ACTION_CLOSE).putExtra("id", id));
	}

	/** Closes every window, which stops the service. */
	public static void a(Context context, Class cls) {
		context.startService(new Intent(context, cls).setAction(ACTION_CLOSE_ALL));
	}

	/** The intent that shows window id. */
	public static Intent d(Context context, Class cls, int id) {
		return new Intent(context, cls).setAction(ACTION_SHOW).putExtra("id", id);
	}

	/** Window id of that service class if it exists, shown or hidden, or null. */
	public static b a(int id, Class cls) {
		SparseArray<b> all = windows.get(cls);
		return all == null ? null : all.get(id);
	}

	private SparseArray<b> windows() {
		SparseArray<b> all = windows.get(getClass());
		if (all == null) {
			all = new SparseArray<b>();
			windows.put(getClass(), all);
		}
		return all;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		d = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		e_2 = LayoutInflater.from(this);
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		g = f_2 = getResources().getDisplayMetrics().heightPixels;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		g = f_2 = getResources().getDisplayMetrics().heightPixels;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			int id = intent.getIntExtra("id", 0);
			if (ACTION_SHOW.equals(intent.getAction())) {
				k(id);
				if (intent.getBooleanExtra("SHOW_FROM_NOTIFICATION", false)) {
					a(true);
				}
			} else if (ACTION_CLOSE.equals(intent.getAction())) {
				n(id);
			} else if (ACTION_CLOSE_ALL.equals(intent.getAction())) {
				while (windows().size() > 0) {
					n(windows().keyAt(0));
				}
			}
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// Windows of a service that is gone are taken off the screen at once.
		while (windows().size() > 0) {
			b window = windows().valueAt(0);
			a(windows().keyAt(0), window);
			windows().removeAt(0);
			if (window.getParent() != null) {
				windowManager.removeView(window);
			}
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/** The app's name. */
	public abstract String a();

	/** Builds window id's views inside frame. */
	public abstract void a(int id, SizeAwareFrameLayout frame);

	/** Window id's layout parameters. */
	public abstract StandOutLayoutParams c(int id, b window);

	/** Window id's flags, from wei.mark.standout.a.a. */
	public int f(int id) {
		return 0;
	}

	/** Animations for showing, hiding and closing window id, or null for none. */
	public Animation c(int id) {
		return null;
	}

	public Animation d(int id) {
		return null;
	}

	public Animation e(int id) {
		return null;
	}

	/** Called after window id is shown. */
	public boolean d(int id, b window) {
		return false;
	}

	/** Called after window id is hidden. */
	public boolean b(int id, b window) {
		return false;
	}

	/** Called when window id is closed. */
	public boolean a(int id, b window) {
		return false;
	}

	/** A key event in window id; true when handled. */
	public boolean a(int id, b window, KeyEvent event) {
		return false;
	}

	/** A touch on window id; a window with the move flag follows the drag. */
	public boolean a(int id, b window, View view, MotionEvent event) {
		if ((f(id) & wei.mark.standout.a.a.f) == 0) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			window.a().b(window.g.e + window.g.c - window.g.a, window.g.f + window.g.d - window.g.b).a();
		}
		return true;
	}

	/** Called when a window is shown through the intent of its hidden-window notification. */
	public void a(boolean change) {
	}

	/** The intent, title and text of the notification that a hidden window id posts. */
	public Intent g(int id) {
		return d(this, getClass(), id);
	}

	public String h(int id) {
		return a();
	}

	public String i(int id) {
		return a();
	}

	/** The notification of hidden window id; a tap shows the window again. */
	public Notification a(int id, boolean ongoing) {
		return new Notification.Builder(this)
				.setSmallIcon(getApplicationInfo().icon)
				.setContentTitle(h(id))
				.setContentText(i(id))
				.setContentIntent(PendingIntent.getService(this, id, g(id), PendingIntent.FLAG_UPDATE_CURRENT))
				.setOngoing(ongoing)
				.build();
	}

	/** Takes key focus away from window; true when it had it. */
	public boolean a(b window) {
		StandOutLayoutParams params = window.getLayoutParams();
		if ((params.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0) {
			return false;
		}
		params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		window.a().a();
		return true;
	}

	/** Shows window id: creates it, or shows it again when hidden. */
	public final void k(int id) {
		b window = s(id);
		if (window == null) {
			window = new b(this, id);
			windows().put(id, window);
			a(id, (SizeAwareFrameLayout) window.getChildAt(0));
			StandOutLayoutParams params = c(id, window);
			if ((f(id) & wei.mark.standout.a.a.j) != 0) {
				params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			}
			window.setLayoutParams(params);
		} else if (window.i) {
			window.i = false;
		} else {
			return;
		}
		if (window.getParent() == null) {
			windowManager.addView(window, window.getLayoutParams());
		}
		animate(window, c(id), null);
		d(id, window);
	}

	/** Hides window id, or closes it when it may not be hidden. */
	public final void m(final int id) {
		final b window = s(id);
		if (window == null || window.i) {
			return;
		}
		if ((f(id) & wei.mark.standout.a.a.g) == 0) {
			n(id);
			return;
		}
		window.i = true;
		animate(window, d(id), new Runnable() {
			@Override
			public void run() {
				// Skipped when the window was shown again or closed meanwhile.
				if (window.i && s(id) == window) {
					windowManager.removeView(window);
					b(id, window);
				}
			}
		});
	}

	/** Closes window id; the service stops with its last window. */
	public final void n(int id) {
		final b window = s(id);
		if (window == null) {
			return;
		}
		window.i = true;
		a(id, window);
		windows().remove(id);
		animate(window, e(id), new Runnable() {
			@Override
			public void run() {
				if (window.getParent() != null) {
					windowManager.removeView(window);
				}
				if (windows().size() == 0) {
					stopSelf();
				}
			}
		});
	}

	/** True when window id exists and is not hidden. */
	public final boolean l(int id) {
		b window = s(id);
		return window != null && !window.i;
	}

	/** Takes key focus away from window id. */
	public final void q(int id) {
		a(s(id));
	}

	/** Window id, or null. */
	public final b s(int id) {
		return a(id, getClass());
	}

	private void animate(b window, Animation animation, Runnable done) {
		long duration = 0;
		if (animation != null) {
			window.getChildAt(0).startAnimation(animation);
			duration = animation.getDuration();
		}
		if (done != null) {
			handler.postDelayed(done, duration);
		}
	}

	/** A window's layout parameters: an overlay at (x, y) from the top left unless gravity changes it. */
	public class StandOutLayoutParams extends WindowManager.LayoutParams {
		/** How far a touch moves before it counts as a drag. */
		public final int a_3;
		public final int minWidth;
		public final int minHeight;

		public StandOutLayoutParams(int id, int width, int height, int x, int y, int minWidth, int minHeight) {
			super(width, height, TYPE_PHONE, FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
			gravity = Gravity.TOP | Gravity.LEFT;
			this.x = x;
			this.y = y;
			this.minWidth = minWidth;
			this.minHeight = minHeight;
			a_3 = ViewConfiguration.get(StandOutWindow.this).getScaledTouchSlop();
		}
	}
}
