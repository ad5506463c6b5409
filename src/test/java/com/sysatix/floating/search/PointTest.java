/*
 * Tests the floating point service in Robolectric, each test driven through Host: window 0 is the
 * point, window 1 the search window and window 2 the first-run guide. The tests cover dragging,
 * flinging, edge snapping and fading, the position kept for each orientation, tap and long-press
 * actions, the hidden-point notifications, and starts from the launcher, assist, widget and boot.
 * They also cover screen-off and a restart by the system. gesture sends touches straight to the
 * point window, and the @After stop destroys the services so each test starts fresh. The expected
 * numbers assume a 320x470 portrait screen.
 */
package com.sysatix.floating.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import wei.mark.standout.ui.Window;

@RunWith(RobolectricTestRunner.class)
public class PointTest {
	private final Host host = new Host();

	@After
	public void stop() {
		host.stop();
	}

	/** Sends a gesture to the point: each step is {x, y, milliseconds since the down}. */
	static void gesture(int[]... steps) {
		Window point = Host.window(0);
		// Event times are offsets from the down time, and all events are sent at once while the
		// fake clock stands still.
		long down = SystemClock.uptimeMillis();
		for (int i = 0; i < steps.length; i++) {
			// The first step is a down and the last an up, with moves in between; a single step
			// sends only a down, which is how the long-press test holds the finger.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == steps.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent event = MotionEvent.obtain(down, down + steps[i][2], action, steps[i][0], steps[i][1], 0);
			point.dispatchTouchEvent(event);
		}
	}

	@Test
	public void launcherStartShowsThePointAndTheGuideOnce() {
		// On the first launch, the point and the guide both appear.
		host.launch(null);
		assertTrue(Host.shown(0));
		assertTrue(Host.shown(2));
		Host.window(2).findViewById(R.id.close).performClick();
		host.run(1000);
		assertFalse(Host.shown(2));

		// A second launch shows the search window, and the closed guide stays hidden.
		host.launch(null);
		assertTrue(Host.shown(1));
		assertFalse(Host.shown(2));
	}

	@Test
	public void dragMovesThePointAndReleaseSnapsToTheNearestEdge() {
		host.launch(null);
		// The point starts at the right edge, at x 272 on the 320-wide screen.
		assertEquals(272, Host.window(0).getLayoutParams().x);
		// The finger moves by (-190, +10), so x goes from 272 to 82 and y from 211 to 221; the
		// finger then holds still from 50 ms to 1000 ms before lifting.
		gesture(new int[] {290, 230, 0}, new int[] {100, 240, 50}, new int[] {100, 240, 1000}, new int[] {100, 240, 1000});
		assertEquals(82, Host.window(0).getLayoutParams().x);
		assertEquals(221, Host.window(0).getLayoutParams().y);
		// At x 82 the point is nearer the left edge, so it snaps to x 0.
		host.run(500);
		assertEquals(0, Host.window(0).getLayoutParams().x);
		// The point is fully opaque right after the move, and after 4 s of idling it fades to
		// alpha 160.
		assertEquals(255, host.pointService().pointView.getImageAlpha());
		host.run(4000);
		assertEquals(160, host.pointService().pointView.getImageAlpha());
	}

	@Test
	public void aFlingThrowsThePointToTheEdgeItWasThrownTo() {
		host.launch(null);
		// A fast throw to the left, 270 px in 50 ms, ending at x 20.
		gesture(new int[] {290, 230, 0}, new int[] {200, 230, 20}, new int[] {60, 230, 40}, new int[] {20, 230, 50});
		host.run(500);
		assertEquals(0, Host.window(0).getLayoutParams().x);
		// Thrown right from near the left edge, it goes to the right edge.
		gesture(new int[] {20, 230, 0}, new int[] {60, 230, 20}, new int[] {120, 230, 40}, new int[] {160, 230, 50});
		host.run(500);
		assertEquals(272, Host.window(0).getLayoutParams().x);
	}

	@Test
	public void thePositionOfEachOrientationIsRestoredAfterRotation() {
		host.launch(null);
		// Uses the same drag as the drag test, which leaves the point at (0, 221) after the snap.
		gesture(new int[] {290, 230, 0}, new int[] {100, 240, 50}, new int[] {100, 240, 1000}, new int[] {100, 240, 1000});
		host.run(500);
		RuntimeEnvironment.setQualifiers("+land");
		// The new configuration is passed to the service by hand after the qualifiers switch.
		host.pointService().onConfigurationChanged(RuntimeEnvironment.getApplication().getResources().getConfiguration());
		host.run(500);
		// Portrait (0, 221) of 320x470 is (0, 142) of 470x320.
		assertEquals(0, Host.window(0).getLayoutParams().x);
		assertEquals(142, Host.window(0).getLayoutParams().y);
		RuntimeEnvironment.setQualifiers("+port");
		host.pointService().onConfigurationChanged(RuntimeEnvironment.getApplication().getResources().getConfiguration());
		// Back in portrait, the saved (0, 221) returns exactly, rather than being mapped back from
		// the landscape position.
		host.run(500);
		assertEquals(0, Host.window(0).getLayoutParams().x);
		assertEquals(221, Host.window(0).getLayoutParams().y);
	}

	@Test
	public void aTapOpensTheSearchWindow() {
		host.launch(null);
		// A down and an up at the same spot, 50 ms apart, make a tap.
		gesture(new int[] {290, 230, 0}, new int[] {290, 230, 50});
		host.run(1000);
		assertTrue(Host.shown(1));
		// The point stays hidden while the search window is open.
		assertEquals(android.view.View.GONE, host.pointService().pointView.getVisibility());
	}

	@Test
	public void aLongPressHidesThePointBehindANotificationThatBringsItBack() throws Exception {
		host.launch(null);
		// A down alone, held through one second of fake time, makes a long press.
		gesture(new int[] {290, 230, 0});
		host.run(1000);
		assertFalse(Host.shown(0));
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		String hiddenTitle = RuntimeEnvironment.getApplication().getString(R.string.point_hidden_title);
		// The hidden-point notification uses the hash code of the service class as its id.
		Notification hidden = shadowOf(manager).getNotification(PointService.class.hashCode());
		assertEquals(hiddenTitle, shadowOf(hidden).getContentTitle());

		// After 4 s the notification moves into the status notification's place.
		host.run(4000);
		assertNull(shadowOf(manager).getNotification(PointService.class.hashCode()));
		// Integer.MAX_VALUE is the id of the status notification.
		Notification status = shadowOf(manager).getNotification(Integer.MAX_VALUE);
		assertEquals(hiddenTitle, shadowOf(status).getContentTitle());
		// Firing the notification's intent brings the point back and restores the app-name title
		// of the status notification.
		status.contentIntent.send();
		host.run(1000);
		assertTrue(Host.shown(0));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name),
				shadowOf(shadowOf(manager).getNotification(Integer.MAX_VALUE)).getContentTitle());
	}

	@Test
	public void theGuidesShortcutOpensTheSearchWindow() {
		host.launch(null);
		// The guide appears only on the first launch, so its shortcut is available here.
		Host.window(2).findViewById(R.id.shortcut).performClick();
		host.run(1000);
		assertFalse(Host.shown(2));
		assertTrue(Host.shown(1));
	}

	@Test
	public void withThePointOffTheLauncherOpensTheSearchWindowAndBackEndsTheService() {
		// With the point disabled, launching shows only the search window.
		AppSettings.getInstance().setEnable(false);
		host.launch(null);
		assertTrue(Host.shown(1));
		assertFalse(Host.shown(0));
		// Only the key-up of Back is sent.
		Host.window(1).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		host.run(1000);
		assertFalse(Host.shown(1));
		// The service stopped itself rather than being destroyed by Host.
		assertTrue(shadowOf(host.pointService()).isStoppedBySelf());
	}

	@Test
	public void assistAndWidgetLaunchesOpenTheSearchWindow() {
		host.launch(Intent.ACTION_ASSIST);
		assertTrue(Host.shown(1));
		// Stopping between the launches makes the widget launch start with no service running.
		host.stop();
		host.launch("widget_action");
		assertTrue(Host.shown(1));
	}

	@Test
	public void screenOffClosesTheSearchWindow() {
		host.launch(null);
		// The second launch opens the search window, as in the first test.
		host.launch(null);
		assertTrue(Host.shown(1));
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		host.run(1000);
		assertFalse(Host.shown(1));
		// Closing the search window brings the point back.
		assertTrue(Host.shown(0));
	}

	@Test
	public void theBootBringsThePointUpOnlyWithAutoLaunchOn() {
		AppSettings.getInstance().setAutoStart(false);
		// With auto launch off, BootReceiver starts nothing, so no point window exists at all.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		host.run(1000);
		assertNull(Host.window(0));
		AppSettings.getInstance().setAutoStart(true);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		host.run(1000);
		assertTrue(Host.shown(0));
	}

	@Test
	public void theSystemsRestartBringsThePointBack() {
		host.launch(null);
		host.pointService().close(0);
		host.run(1000);
		assertFalse(Host.shown(0));
		// A null intent, as the system delivers when it restarts the service, brings the point
		// back.
		host.pointService().onStartCommand(null, 0, 9);
		host.run(1000);
		assertTrue(Host.shown(0));
	}
}
