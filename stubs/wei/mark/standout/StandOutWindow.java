/*
 * Stand-in for the floating-window library's host service, written from PointService's calls. It
 * adds each window (an id, a wei.mark.standout.ui.Window) to the WindowManager as an overlay, builds,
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

import wei.mark.standout.constants.StandOutFlags;
import wei.mark.standout.ui.Window;

public abstract class StandOutWindow extends Service {
	private static final String ACTION_SHOW = "wei.mark.standout.SHOW";
	private static final String ACTION_CLOSE = "wei.mark.standout.CLOSE";
	private static final String ACTION_CLOSE_ALL = "wei.mark.standout.CLOSE_ALL";

	/** The windows of each service class that exist, shown or hidden, by id. */
	private static final HashMap<Class, SparseArray<Window>> windows = new HashMap<Class, SparseArray<Window>>();

	public NotificationManager notificationManager;
	public LayoutInflater layoutInflater;
	/** The screen's height. */
	public int screenHeight;
	/** The height of a full-screen window when nothing covers part of it. */
	public int fullWindowHeight;

	private WindowManager windowManager;
	private final Handler handler = new Handler();

	/** Shows window id, creating it if needed. */
	public static void show(Context context, Class cls, int id) {
		context.startService(getShowIntent(context, cls, id));
	}

	/** Closes window id. */
	public static void close(Context context, Class cls, int id) {
		context.startService(new Intent(context, cls).setAction(ACTION_CLOSE).putExtra("id", id));
	}

	/** Closes every window, which stops the service. */
	public static void closeAll(Context context, Class cls) {
		context.startService(new Intent(context, cls).setAction(ACTION_CLOSE_ALL));
	}

	/** The intent that shows window id. */
	public static Intent getShowIntent(Context context, Class cls, int id) {
		return new Intent(context, cls).setAction(ACTION_SHOW).putExtra("id", id);
	}

	/** Window id of that service class if it exists, shown or hidden, or null. */
	public static Window getWindow(int id, Class cls) {
		SparseArray<Window> all = windows.get(cls);
		return all == null ? null : all.get(id);
	}

	private SparseArray<Window> windows() {
		SparseArray<Window> all = windows.get(getClass());
		if (all == null) {
			all = new SparseArray<Window>();
			windows.put(getClass(), all);
		}
		return all;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		layoutInflater = LayoutInflater.from(this);
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		screenHeight = fullWindowHeight = getResources().getDisplayMetrics().heightPixels;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		screenHeight = fullWindowHeight = getResources().getDisplayMetrics().heightPixels;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			int id = intent.getIntExtra("id", 0);
			if (ACTION_SHOW.equals(intent.getAction())) {
				// The library's service also calls startForeground with a persistent notification
				// when it shows a window. This stub posts no notification here and stays a
				// background service.
				show(id);
				if (intent.getBooleanExtra("SHOW_FROM_NOTIFICATION", false)) {
					onShowFromNotification(true);
				}
			} else if (ACTION_CLOSE.equals(intent.getAction())) {
				close(id);
			} else if (ACTION_CLOSE_ALL.equals(intent.getAction())) {
				while (windows().size() > 0) {
					close(windows().keyAt(0));
				}
			}
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// Windows of a service that is gone are taken off the screen at once.
		while (windows().size() > 0) {
			Window window = windows().valueAt(0);
			onClose(windows().keyAt(0), window);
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
	public abstract String getAppName();

	/** Builds window id's views inside frame. */
	public abstract void createAndAttachView(int id, SizeAwareFrameLayout frame);

	/** Window id's layout parameters. */
	public abstract StandOutLayoutParams getParams(int id, Window window);

	/** Window id's flags, from StandOutFlags. */
	public int getFlags(int id) {
		return 0;
	}

	/** Animations for showing, hiding and closing window id, or null for none. */
	public Animation getShowAnimation(int id) {
		return null;
	}

	public Animation getHideAnimation(int id) {
		return null;
	}

	public Animation getCloseAnimation(int id) {
		return null;
	}

	/** Called after window id is shown. */
	public boolean onShow(int id, Window window) {
		return false;
	}

	/** Called after window id is hidden. */
	public boolean onHide(int id, Window window) {
		return false;
	}

	/** Called when window id is closed. */
	public boolean onClose(int id, Window window) {
		return false;
	}

	/** A key event in window id; true when handled. */
	public boolean onKeyEvent(int id, Window window, KeyEvent event) {
		return false;
	}

	/** A touch on window id; a window with the move flag follows the drag. */
	public boolean onTouchBody(int id, Window window, View view, MotionEvent event) {
		if ((getFlags(id) & StandOutFlags.FLAG_BODY_MOVE_ENABLE) == 0) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			Window.TouchInfo touch = window.touchInfo;
			window.edit().setPosition(touch.windowX + touch.lastX - touch.firstX, touch.windowY + touch.lastY - touch.firstY).commit();
		}
		return true;
	}

	/** Called when a window is shown through the intent of its hidden-window notification. */
	public void onShowFromNotification(boolean change) {
	}

	/** The intent, title and text of the notification that a hidden window id posts. */
	public Intent getHiddenNotificationIntent(int id) {
		return getShowIntent(this, getClass(), id);
	}

	public String getHiddenNotificationTitle(int id) {
		return getAppName();
	}

	public String getHiddenNotificationMessage(int id) {
		return getAppName();
	}

	/** The notification of hidden window id; a tap shows the window again. */
	public Notification getHiddenNotification(int id, boolean ongoing) {
		return new Notification.Builder(this)
				.setSmallIcon(getApplicationInfo().icon)
				.setContentTitle(getHiddenNotificationTitle(id))
				.setContentText(getHiddenNotificationMessage(id))
				.setContentIntent(PendingIntent.getService(this, id, getHiddenNotificationIntent(id), PendingIntent.FLAG_UPDATE_CURRENT))
				.setOngoing(ongoing)
				.build();
	}

	/** Takes key focus away from window; true when it had it. */
	public boolean unfocus(Window window) {
		StandOutLayoutParams params = window.getLayoutParams();
		if ((params.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0) {
			return false;
		}
		params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		window.edit().commit();
		return true;
	}

	/** Shows window id: creates it, or shows it again when hidden. */
	public final void show(int id) {
		Window window = getWindow(id);
		if (window == null) {
			window = new Window(this, id);
			windows().put(id, window);
			createAndAttachView(id, (SizeAwareFrameLayout) window.getChildAt(0));
			StandOutLayoutParams params = getParams(id, window);
			if ((getFlags(id) & StandOutFlags.FLAG_WINDOW_FOCUSABLE_DISABLE) != 0) {
				params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			}
			window.setLayoutParams(params);
		} else if (window.hidden) {
			window.hidden = false;
		} else {
			return;
		}
		if (window.getParent() == null) {
			windowManager.addView(window, window.getLayoutParams());
		}
		animate(window, getShowAnimation(id), null);
		// In the library, onShow runs before the window is added, and returning true cancels the
		// show. Here it runs afterwards and its result is ignored, as are the results of onHide
		// and onClose.
		onShow(id, window);
	}

	/** Hides window id, or closes it when it may not be hidden. */
	public final void hide(final int id) {
		final Window window = getWindow(id);
		if (window == null || window.hidden) {
			return;
		}
		if ((getFlags(id) & StandOutFlags.FLAG_WINDOW_HIDE_ENABLE) == 0) {
			close(id);
			return;
		}
		// Hiding here posts no notification. The library posts getHiddenNotification's
		// notification so that a tap on it shows the window again.
		window.hidden = true;
		animate(window, getHideAnimation(id), new Runnable() {
			@Override
			public void run() {
				// Skipped when the window was shown again or closed meanwhile.
				if (window.hidden && getWindow(id) == window) {
					windowManager.removeView(window);
					onHide(id, window);
				}
			}
		});
	}

	/** Closes window id; the service stops with its last window. */
	public final void close(int id) {
		final Window window = getWindow(id);
		if (window == null) {
			return;
		}
		window.hidden = true;
		onClose(id, window);
		windows().remove(id);
		animate(window, getCloseAnimation(id), new Runnable() {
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
	public final boolean isShowing(int id) {
		Window window = getWindow(id);
		return window != null && !window.hidden;
	}

	/** Takes key focus away from window id. */
	public final void unfocus(int id) {
		unfocus(getWindow(id));
	}

	/** Window id, or null. */
	public final Window getWindow(int id) {
		return getWindow(id, getClass());
	}

	private void animate(Window window, Animation animation, Runnable done) {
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
		public final int threshold;
		public final int minWidth;
		public final int minHeight;

		public StandOutLayoutParams(int id, int width, int height, int x, int y, int minWidth, int minHeight) {
			super(width, height, TYPE_PHONE, FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
			gravity = Gravity.TOP | Gravity.LEFT;
			this.x = x;
			this.y = y;
			this.minWidth = minWidth;
			this.minHeight = minHeight;
			threshold = ViewConfiguration.get(StandOutWindow.this).getScaledTouchSlop();
		}
	}
}
