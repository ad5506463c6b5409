/*
 * Drives the app inside Robolectric tests. launch resolves the activity for an action and sets it
 * up. deliver turns each startService intent recorded by the application shadow into a created or
 * restarted service controller. run alternates that delivery with idling the main looper on the
 * paused clock. The services map holds one controller per class name, so a second intent reaches
 * the same instance, and stop destroys them all between tests. until adds real sleeps for work on
 * other threads, such as the AsyncTask searches.
 */
package com.sysatix.floating.search;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.ListView;

import com.sysatix.floating.search.result.MoreResultItem;
import com.sysatix.floating.search.result.SearchResultItem;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import wei.mark.standout.ui.Window;

/**
 * Does the host's part that Robolectric leaves out: a service the app starts is resolved through
 * the manifest, created (once) and given each intent, and the main looper runs on the fake clock.
 */
class Host {
	/**
	 * Keyed by the service class name from the manifest, with one controller for each service for
	 * the life of a test.
	 */
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
	/**
	 * Raised on every startCommand, so each delivered intent gets a new, increasing start id.
	 */
	private int startId;

	/** Hands every started service its intents, then runs the looper for millis of fake time. */
	void run(long millis) {
		long end = android.os.SystemClock.uptimeMillis() + millis;
		do {
			deliver();
			// Idles in steps of at most 100 ms, so a service started by a timed callback gets its
			// intent within that step; for example, run(250) idles 100, then 100, then 50.
			// Math.max holds the step at 0 once the time is used up and the loop continues only
			// for pending starts.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, Math.max(0, end - android.os.SystemClock.uptimeMillis()))));
		} while (android.os.SystemClock.uptimeMillis() < end || hasStarted());
		// A final delivery and idle catch work posted during the last step.
		deliver();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private boolean hasStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null;
	}

	@SuppressWarnings("unchecked")
	void deliver() {
		Intent intent;
		// getNextStartedService removes the intent it returns, so each intent is handled once.
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			ResolveInfo service = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
			if (service == null) {
				throw new AssertionError("no service in the manifest for " + intent);
			}
			String name = service.serviceInfo.name;
			ServiceController<? extends Service> controller = services.get(name);
			try {
				if (controller == null) {
					// The first intent builds and creates the service; later intents replace the
					// controller's intent on the existing instance.
					controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
					services.put(name, controller);
				} else {
					controller.withIntent(intent);
				}
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			controller.startCommand(0, ++startId);
		}
	}

	/**
	 * Starts the activity that the manifest gives for the launcher (null action) or for that action
	 * (the widget's intent names SearchActivity itself), and runs the looper.
	 */
	@SuppressWarnings("unchecked")
	void launch(String action) {
		PackageManager manager = RuntimeEnvironment.getApplication().getPackageManager();
		// Setting the package limits resolution to this app's own manifest.
		Intent intent = new Intent(action).setPackage(RuntimeEnvironment.getApplication().getPackageName());
		if (action == null) {
			// A null action means the launcher intent, as the package manager builds it.
			intent = manager.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		} else if ("widget_action".equals(action)) {
			intent.setClass(RuntimeEnvironment.getApplication(), SearchActivity.class);
		}
		ResolveInfo activity = manager.resolveActivity(intent, 0);
		if (activity == null) {
			throw new AssertionError("no activity in the manifest for " + intent);
		}
		try {
			// setup runs the activity through create, start and resume to a visible state.
			Robolectric.buildActivity((Class<? extends Activity>) Class.forName(activity.activityInfo.name), intent).setup();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		// One second of fake time lets the service starts made by the activity reach their
		// services.
		run(1000);
	}

	/** Runs the looper until done holds, while background work goes on; fails after 5 s. */
	void until(BooleanSupplier done) {
		// Allows up to 500 rounds of 50 ms fake time and 10 ms real sleep; the sleep gives the
		// AsyncTask threads real time, which the fake clock does not provide.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			run(50);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		if (!done.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}

	PointService pointService() {
		// Throws NullPointerException if no intent has started PointService yet.
		return (PointService) services.get(PointService.class.getName()).get();
	}

	/** Window id of PointService, or null. */
	static Window window(int id) {
		return PointService.getWindow(id, PointService.class);
	}

	/** True when window id is on the screen. */
	static boolean shown(int id) {
		// A window object can outlive its display, so only a window that has a parent counts as
		// shown.
		return window(id) != null && window(id).getParent() != null;
	}

	/** The text of each row of a result or history list; a More row reads "More". */
	static List<String> rows(ListView list) {
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof MoreResultItem) {
				titles.add("More");
			} else {
				// Rows are either source result rows or history SuggestionItems; anything else
				// fails the cast.
				titles.add(item instanceof SearchResultItem ? ((SearchResultItem) item).title : ((SuggestionItem) item).getText());
			}
		}
		return titles;
	}

	/** Taps row position of list, as the user would. */
	static void tap(ListView list, int position) {
		// A fresh row view is made for the click, so the list does not need to be laid out first.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
	}

	/** Destroys the services, which takes their windows off the screen. */
	void stop() {
		for (ServiceController<? extends Service> controller : services.values()) {
			controller.destroy();
		}
		services.clear();
		// Idles so that work posted by the destroy calls runs before the next test.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
