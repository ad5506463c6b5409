/*
 * Drives SettingsActivity while the point service is running, and checks that each setting is both
 * stored in AppSettings and applied to the live point and search window. Separate tests cover the
 * point switch, the size and opacity dialogs, the notification switch, the engine chooser, the
 * rate and about rows, the sources page guide and drag-to-reorder in the sources list. Every step
 * is followed by host.run so that posted work and dialogs settle before the asserts read state.
 */
package com.sysatix.floating.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.sysatix.floating.search.source.SearchType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
	private final Host host = new Host();
	private SettingsActivity activity;

	@Before
	public void open() {
		// Launching before the activity is built gives these tests window 0 and the point service
		// to inspect.
		host.launch(null);
		activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
	}

	@After
	public void stop() {
		host.stop();
	}

	/**
	 * Clicks, then runs a second of queued work so that posted updates land before the caller
	 * checks state.
	 */
	private void click(int id) {
		activity.findViewById(id).performClick();
		host.run(1000);
	}

	@Test
	public void thePointSwitchClosesAndBringsBackThePointWhereItWas() {
		// The point is turned off while it is still being dragged.
		long now = SystemClock.uptimeMillis();
		// A down at (290, 230) and a move to (100, 240) leave a drag in progress with no up event.
		Host.window(0).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 290, 230, 0));
		Host.window(0).dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 240, 0));
		click(R.id.point_button_item);
		assertFalse(AppSettings.getInstance().isEnable());
		assertFalse(Host.shown(0));
		assertFalse(activity.findViewById(R.id.first_dialog_item).isEnabled());
		assertFalse(activity.findViewById(R.id.notification_bar_item).isEnabled());

		click(R.id.point_button_item);
		assertTrue(AppSettings.getInstance().isEnable());
		assertTrue(Host.shown(0));
		// Back at (82, 221), where the drag had it, then snapped to the nearest edge.
		assertEquals(0, Host.window(0).getLayoutParams().x);
		assertEquals(221, Host.window(0).getLayoutParams().y);
		assertTrue(activity.findViewById(R.id.first_dialog_item).isEnabled());
	}

	@Test
	public void autoLaunchAndHistorySwitchesAreSavedAndHistoryOffStopsRecording() {
		// Both settings start on; one click on each row turns it off.
		click(R.id.auto_launch_item);
		assertFalse(AppSettings.getInstance().isAutoStart());
		// In this activity the notify_level_item row is the history switch.
		click(R.id.notify_level_item);
		assertFalse(AppSettings.getInstance().isHistory());
		host.launch(null);
		// openWebSearch records its query when history is on, as RulesTest shows; with history off
		// the list stays empty.
		host.pointService().openWebSearch("red fox");
		assertEquals(0, host.pointService().searchHistory.getQueries().size());
	}

	private void drag(SeekBar seekBar, int percent) {
		// Calls the listener directly with fromUser true, the way a user drag reports it, instead
		// of moving the thumb.
		shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, percent, true);
		host.run(1000);
	}

	@Test
	public void sizeAndOpacityChangeThePointWhileDraggingAndConfirmKeepsOrCancelRestores() {
		click(R.id.first_dialog_item);
		Dialog size = ShadowDialog.getLatestDialog();
		drag((SeekBar) size.findViewById(R.id.percent_seekbar), 100);
		assertEquals(72, Host.window(0).getLayoutParams().width);
		// Confirm stores the percentage; until then the new size is only shown on the point.
		size.findViewById(R.id.percent_confirm).performClick();
		host.run(1000);
		assertFalse(size.isShowing());
		assertEquals(100, AppSettings.getInstance().getSize());

		click(R.id.first_dialog_item);
		// The second click shows the same Dialog object again, so the size reference from the
		// first round is still used.
		drag((SeekBar) size.findViewById(R.id.percent_seekbar), 0);
		assertEquals(24, Host.window(0).getLayoutParams().width);
		// Back cancels the change: the stored 100 and the 72-pixel width come back.
		size.onBackPressed();
		host.run(1000);
		assertEquals(100, AppSettings.getInstance().getSize());
		assertEquals(72, Host.window(0).getLayoutParams().width);

		click(R.id.second_dialog_item);
		Dialog opacity = ShadowDialog.getLatestDialog();
		drag((SeekBar) opacity.findViewById(R.id.percent_seekbar), 0);
		// At 0 percent the point's image alpha is 64; cancel restores the stored 50, which shows
		// as 160.
		assertEquals(64, host.pointService().pointView.getImageAlpha());
		opacity.findViewById(R.id.percent_cancel).performClick();
		host.run(1000);
		assertEquals(50, AppSettings.getInstance().getAlpha());
		assertEquals(160, host.pointService().pointView.getImageAlpha());
	}

	@Test
	public void turningTheNotificationBarOffAsksFirstAndDropsTheForegroundNotification() {
		PointService service = host.pointService();
		assertFalse(shadowOf(service).isForegroundStopped());
		View notificationSwitch = activity.findViewById(R.id.notification_bar_switch_item);
		long now = SystemClock.uptimeMillis();
		notificationSwitch.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		notificationSwitch.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		host.run(1000);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		// The setting stays on while the question is showing; only the negative button turns it
		// off.
		assertTrue(AppSettings.getInstance().isNotificationEnable());
		ask.findViewById(R.id.negative_button).performClick();
		host.run(1000);
		assertFalse(AppSettings.getInstance().isNotificationEnable());
		// Turning it off ends the service's foreground state, which removes its notification.
		assertTrue(shadowOf(service).isForegroundStopped());
		// With the notification off, a search still runs and a later launch still opens the
		// window, and no notification has been posted in the meantime.
		host.launch(null);
		service.inputView.setInputContent("weather");
		Host.window(1).findViewById(R.id.search_go_btn).performClick();
		host.run(1000);
		host.launch(null);
		assertTrue(Host.shown(1));
		assertEquals(0, shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().size());

		// Clicking the row turns the setting back on without asking, and the service goes back to
		// the foreground.
		click(R.id.notification_bar_item);
		assertTrue(AppSettings.getInstance().isNotificationEnable());
		assertFalse(shadowOf(service).isForegroundStopped());
	}

	@Test
	public void theForegroundNotificationOpensSettingsWithTheNotificationDialog() throws Exception {
		// Sends the content intent of the notification the service posted when it went to the
		// foreground.
		shadowOf(host.pointService()).getLastForegroundNotification().contentIntent.send();
		host.run(1000);
		Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The set_notification extra makes a new SettingsActivity open the notification dialog as
		// soon as it starts.
		assertTrue(settings.getBooleanExtra("set_notification", false));
		Robolectric.buildActivity(SettingsActivity.class, settings).setup();
		host.run(1000);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(activity.getString(R.string.point_setting_notification_dialog_title),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void theChosenEngineIsShownAndUsedByWebSearches() {
		click(R.id.tab_item_3);
		assertEquals(2, ((ViewAnimator) activity.findViewById(R.id.page_animator)).getDisplayedChild());
		click(R.id.search_engine_item);
		ListView engines = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
		// Row 1 of the engine list is Bing; the name row shows it, and later web searches use its
		// url and tag.
		Host.tap(engines, 1);
		host.run(1000);
		assertEquals("Bing", ((TextView) activity.findViewById(R.id.search_engine_name_item)).getText().toString());
		click(R.id.title);
		assertEquals(0, ((ViewAnimator) activity.findViewById(R.id.page_animator)).getDisplayedChild());

		host.launch(null);
		host.pointService().inputView.setInputContent("red fox");
		Host.window(1).findViewById(R.id.search_go_btn).performClick();
		Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The query is encoded the same way as for the default engine, but with Bing's url and
		// "bing.com/search" as the tag.
		assertEquals("https://www.bing.com/search?q=red+fox", web.getStringExtra("url"));
		assertEquals("bing.com/search", web.getStringExtra("tag"));
	}

	@Test
	public void rateOpensTheMarketAndAboutShowsTheVersion() {
		click(R.id.rate_item);
		Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("market://details?id=com.sysatix.floating.search", market.getDataString());
		click(R.id.version_name_item);
		assertEquals("1.0", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message))
				.getText().toString());
	}

	private boolean guideShown() {
		// The guide is an overlay added to the decor view, so it is looked up there by its
		// overlay_btn.
		return activity.getWindow().getDecorView().findViewById(R.id.overlay_btn) != null;
	}

	@Test
	public void theSourcesPageGuideShowsOnTheFirstVisitOnly() {
		click(R.id.tab_item_1);
		assertEquals(1, ((ViewAnimator) activity.findViewById(R.id.page_animator)).getDisplayedChild());
		assertTrue(guideShown());
		activity.getWindow().getDecorView().findViewById(R.id.overlay_btn).performClick();
		assertFalse(guideShown());
		activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(0, ((ViewAnimator) activity.findViewById(R.id.page_animator)).getDisplayedChild());
		click(R.id.tab_item_1);
		// Dismissing the guide once is remembered, so a second visit shows no guide.
		assertFalse(guideShown());
	}

	/** Drags row from of the sources list by its handle (row 0's place: its own is hidden) onto row to. */
	private void dragRow(ListView sources, int from, int to) {
		// Row 0 hides its own handle, so row 1's handle gives the x position of the handle column.
		View handle = sources.getChildAt(1).findViewById(R.id.drag_handle);
		int x = handle.getLeft() + handle.getWidth() / 2;
		int fromY = sources.getChildAt(from).getTop() + sources.getChildAt(from).getHeight() / 2;
		// Aiming 5 pixels below the target row's top keeps the drop inside that row.
		int toY = sources.getChildAt(to).getTop() + 5;
		long now = SystemClock.uptimeMillis();
		sources.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, fromY, 0));
		// Moves halfway and then to the target before lifting, so the list sees a drag rather than
		// a tap.
		sources.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, x, (fromY + toY) / 2, 0));
		sources.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_MOVE, x, toY, 0));
		sources.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, x, toY, 0));
		host.run(100);
	}

	@Test
	public void dragAndUntickOnTheSourcesPageChangeTheNextSearch() {
		click(R.id.tab_item_1);
		activity.getWindow().getDecorView().findViewById(R.id.overlay_btn).performClick();
		ListView sources = (ListView) activity.findViewById(R.id.ListViewResort);
		// Lets the list lay out its rows, because dragRow reads the children's positions.
		host.run(100);
		// Earlier searches, row 0, shows no handle and stays first.
		dragRow(sources, 0, 3);
		assertEquals(SearchType.SEARCH_SUGGESTION.toString(), ((CheckedItem) sources.getItemAtPosition(0)).name);
		// Moves Calendar, the last of the eight default sources, up to row 1, ahead of Apps.
		dragRow(sources, 7, 1);
		// Calendar, dropped on row 1, keeps its tick; tapping Apps, now row 2, takes its tick away.
		Host.tap(sources, 2);
		host.run(100);
		assertEquals(Arrays.asList(SearchType.SEARCH_SUGGESTION,
				SearchType.SEARCH_CALENDAR,
				SearchType.SEARCH_BOOKMARK,
				SearchType.SEARCH_CONTACT,
				SearchType.SEARCH_MUSIC,
				SearchType.SEARCH_SETTING,
				SearchType.SEARCH_VIDEO),
				AppSettings.getInstance().getSelectedSourceSequence());
		// The full sequence keeps Apps in its new place, only unticked, while the selected
		// sequence leaves it out.
		List<String> all = new ArrayList<>();
		for (Object item : AppSettings.getInstance().getAllSourceSequence()) {
			all.add(((CheckedItem) item).name + ":" + ((CheckedItem) item).checked);
		}
		assertEquals(Arrays.asList("SEARCH_SUGGESTION:true", "SEARCH_CALENDAR:true", "SEARCH_APP:false",
				"SEARCH_BOOKMARK:true", "SEARCH_CONTACT:true", "SEARCH_MUSIC:true", "SEARCH_SETTING:true",
				"SEARCH_VIDEO:true"), all);

		TableProvider.add(CalendarContract.Events.CONTENT_URI, "title", "Sound check");
		host.launch(null);
		host.pointService().inputView.setInputContent("sound");
		// Four rows: Calendar now comes before Settings, suggestions have no history and add
		// nothing, and Apps is no longer searched.
		host.until(() -> host.pointService().resultList.getAdapter().getCount() == 4);
		assertEquals(Arrays.asList("Calendar", "Sound check", "Settings", "Sound"),
				Host.rows(host.pointService().resultList));
	}
}
