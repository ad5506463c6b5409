/*
 * Tests the open search window end to end. Typed text starts a delayed search over the selected
 * sources, and the results are grouped under one header per source, with a More row after three
 * hits. Empty input lists earlier searches instead. Go, the toolbar buttons and the settings icon
 * pass the query on and hide the window. Every test starts from the state openSearchWindow leaves:
 * the service running, its window opened by a second launch, and the default sources and engine.
 */
package com.sysatix.floating.search;

import static com.sysatix.floating.search.Host.rows;
import static com.sysatix.floating.search.Host.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewRootImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SearchWindowTest {
	private final Host host = new Host();
	private PointService service;

	@Before
	public void openSearchWindow() {
		host.launch(null);
		host.launch(null);
		service = host.pointService();
	}

	@After
	public void stop() {
		host.stop();
	}

	/**
	 * Takes the next unread activity start from the shadow application, so each call uses up one
	 * intent, in the order they were started.
	 */
	private Intent nextActivity() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void typingSearchesTheSelectedSourcesInOrderAndMoreExpandsOne() {
		for (String name : new String[] {"Winnie", "Edwin", "Wilma", "Lewis", "Anna"}) {
			TableProvider.add(ContactsContract.Contacts.CONTENT_URI, ContactsContract.Contacts.DISPLAY_NAME, name);
		}
		service.recordSearch("wifi router");
		service.inputView.setInputContent("wi");
		// Nothing is listed 150 ms after typing, so the search runs after a delay rather than at
		// once.
		host.run(150);
		assertEquals(0, service.resultList.getAdapter().getCount());
		// Ten rows: the history header with "wifi router"; Contacts with three of the four names
		// that contain "wi", in alphabetical order, plus More; and Settings with two screens. The
		// fifth name has no "wi" and is not listed.
		host.until(() -> service.resultList.getAdapter().getCount() == 10);
		assertEquals(Arrays.asList("Earlier searches", "wifi router", "Contacts", "Edwin", "Lewis", "Wilma", "More",
				"Settings", "Wi-Fi", "Wireless and networks"), rows(service.resultList));

		// Row 6 is More under Contacts; expanding it keeps the window open and adds the fourth
		// match after the third.
		tap(service.resultList, 6);
		assertTrue(Host.shown(1));
		assertEquals(Arrays.asList("Contacts", "Edwin", "Lewis", "Wilma", "Winnie", "Settings"),
				rows(service.resultList).subList(2, 8));
	}

	@Test
	public void emptyInputShowsTheNewestEarlierSearchesAndClearEmptiesThem() {
		for (int i = 1; i <= 6; i++) {
			service.recordSearch("query " + i);
		}
		// Empty input switches to suggestionList, which shows the five newest of the six entries,
		// newest first, followed by a Clear history row.
		service.inputView.setInputContent("");
		assertEquals(View.VISIBLE, service.suggestionList.getVisibility());
		assertEquals(Arrays.asList("Earlier searches", "query 6", "query 5", "query 4", "query 3", "query 2",
				"Clear history"), rows(service.suggestionList));

		// Counting from the header, row 3 is "query 4", and tapping it copies that query into the
		// input.
		tap(service.suggestionList, 3);
		assertEquals("query 4", service.inputView.getInputContent());

		service.inputView.setInputContent("");
		// Row 6 is Clear history, which empties both the shown list and the stored history.
		tap(service.suggestionList, 6);
		assertEquals(Collections.emptyList(), rows(service.suggestionList));
		assertEquals(Collections.emptyList(), service.searchHistory.getQueries());
	}

	@Test
	public void aSuggestionsDeleteButtonRemovesThatEarlierSearch() {
		service.recordSearch("red fox");
		service.recordSearch("blue fox");
		service.inputView.setInputContent("fox");
		host.until(() -> service.resultList.getAdapter().getCount() == 3);
		assertEquals(Arrays.asList("Earlier searches", "blue fox", "red fox"), rows(service.resultList));

		// Builds row 2, the older "red fox", to reach its delete button; the click removes it from
		// the list and from history at once.
		service.resultList.getAdapter().getView(2, null, service.resultList)
				.findViewById(R.id.suggestion_delete).performClick();
		assertEquals(Arrays.asList("Earlier searches", "blue fox"), rows(service.resultList));
		assertEquals(Arrays.asList("blue fox"), service.searchHistory.getQueries());
	}

	@Test
	public void goOpensTheEnginesResultsRecordsTheQueryAndHidesTheWindow() {
		service.inputView.setInputContent("red fox");
		service.inputView.findViewById(R.id.search_go_btn).performClick();
		Intent web = nextActivity();
		assertEquals(SearchWebActivity.class.getName(), web.getComponent().getClassName());
		// The space becomes a plus sign in the engine's query string.
		assertEquals("https://www.google.com/search?q=red+fox", web.getStringExtra("url"));
		assertEquals("google.com/search", web.getStringExtra("tag"));
		assertEquals(Arrays.asList("red fox"), service.searchHistory.getQueries());
		// The window is checked only after a second of queued work has run; after that the input
		// is empty and the point is shown again.
		host.run(1000);
		assertFalse(Host.shown(1));
		assertEquals("", service.inputView.getInputContent());
		assertTrue(Host.shown(0));
	}

	@Test
	public void theToolbarHandsTheQueryToTheWebThePlayStoreMapsAndYoutube() {
		service.inputView.setInputContent("pizza");
		View toolbar = service.toolbar;
		toolbar.findViewById(R.id.toolbar_search).performClick();
		assertEquals("https://www.google.com/search?q=pizza", nextActivity().getStringExtra("url"));
		toolbar.findViewById(R.id.toolbar_market).performClick();
		Intent market = nextActivity();
		assertEquals("market://search?q=pizza", market.getDataString());
		// The market and maps intents name their package, so only that app can take them.
		assertEquals("com.android.vending", market.getPackage());
		toolbar.findViewById(R.id.toolbar_maps).performClick();
		Intent maps = nextActivity();
		assertEquals("geo:0,0?q=pizza", maps.getDataString());
		assertEquals("com.google.android.apps.maps", maps.getPackage());
		// Without the Maps app the tap does nothing.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		toolbar.findViewById(R.id.toolbar_maps).performClick();
		// Checking is turned off again so the remaining toolbar intents start normally.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
		toolbar.findViewById(R.id.toolbar_settings).performClick();
		// Without the YouTube app, the toolbar_settings button opens the YouTube results page in
		// SearchWebActivity.
		Intent youtubePage = nextActivity();
		assertEquals(SearchWebActivity.class.getName(), youtubePage.getComponent().getClassName());
		assertEquals("http://www.youtube.com/results?search_query=pizza", youtubePage.getStringExtra("url"));

		PackageInfo youtube = new PackageInfo();
		youtube.packageName = "com.google.android.youtube";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(youtube);
		toolbar.findViewById(R.id.toolbar_settings).performClick();
		// Once the package is installed, the same button sends ACTION_SEARCH with the query as an
		// extra instead.
		Intent youtubeApp = nextActivity();
		assertEquals(Intent.ACTION_SEARCH, youtubeApp.getAction());
		assertEquals("pizza", youtubeApp.getStringExtra("query"));
		assertEquals(Arrays.asList("pizza"), service.searchHistory.getQueries());
		host.run(1000);
		assertFalse(Host.shown(1));
	}

	@Test
	public void keysOfAHardwareKeyboardReachTheInput() {
		ViewRootImpl root = Host.window(1).getViewRootImpl();
		// The root gets window focus first so the key events reach the input view.
		root.windowFocusChanged(true);
		host.run(100);
		root.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		root.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
		host.run(100);
		assertEquals("a", service.inputView.getInputContent());
	}

	@Test
	public void clearEmptiesTheInputAndTheSettingsIconOpensSettings() {
		service.inputView.setInputContent("abc");
		service.inputView.findViewById(R.id.search_delete).performClick();
		assertEquals("", service.inputView.getInputContent());
		Host.window(1).findViewById(R.id.goto_settings).performClick();
		assertEquals(SettingsActivity.class.getName(), nextActivity().getComponent().getClassName());
		host.run(1000);
		assertFalse(Host.shown(1));
	}
}
