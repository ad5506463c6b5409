/*
 * Checks three rules of the search window: a reply from an older query never replaces a newer one,
 * a source with more than three hits shows three plus a More row until More is tapped, and
 * repeating a search moves it to the newest end of the history instead of adding a second entry.
 * Each test puts rows into TableProvider, picks the sources through AppSettings, opens the window
 * and reads the rows back through Host.rows.
 */
package com.sysatix.floating.search;

import static com.sysatix.floating.search.Host.rows;
import static com.sysatix.floating.search.Host.tap;
import static org.junit.Assert.assertEquals;

import android.provider.ContactsContract;
import android.provider.MediaStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The rules under the search window: stale replies, the More row, history order. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	private final Host host = new Host();

	@After
	public void stop() {
		host.stop();
	}

	/**
	 * Sources are given as a comma-separated string of SearchType names; these tests find the
	 * window open only after the second launch.
	 */
	private PointService openSearchWindow(String sources) {
		AppSettings.getInstance().setSelectedSourceSequence(sources);
		host.launch(null);
		host.launch(null);
		return host.pointService();
	}

	/**
	 * Artist and album are left empty, so only the title can match a query.
	 */
	private static void video(String title) {
		TableProvider.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "title", title, "artist", "", "album", "",
				"_data", "/sdcard/" + title + ".mp4", "mime_type", "video/mp4");
	}

	@Test
	public void onlyTheNewestSearchOfEachSourcePublishes() {
		TableProvider.add(ContactsContract.Contacts.CONTENT_URI, ContactsContract.Contacts.DISPLAY_NAME, "Ada");
		TableProvider.add(ContactsContract.Contacts.CONTENT_URI, ContactsContract.Contacts.DISPLAY_NAME, "Bob");
		video("Ada at home");
		video("Bob at work");
		PointService service = openSearchWindow("SEARCH_CONTACT,SEARCH_VIDEO");
		service.inputView.setInputContent("b");
		service.handler.removeMessages(7);
		// Each older reply arrives after the newer one: the contact searches run newest first, and
		// the search for "bob" starts and is answered while the video query for "ada" is answered.
		List<Runnable> contactSearches = new ArrayList<>();
		// Contact searches are queued in this list instead of running, so the test decides the
		// order in which they finish.
		ShadowPausedAsyncTask.overrideExecutor(contactSearches::add);
		TableProvider.duringNextQuery = () -> service.applyQuery("bob");
		service.applyQuery("ada");
		// Reversing the queue makes the later search finish before the earlier one.
		Collections.reverse(contactSearches);
		contactSearches.forEach(Runnable::run);
		host.run(500);
		assertEquals(Arrays.asList("Contacts", "Bob", "Videos", "Bob at work"), rows(service.resultList));
	}

	@Test
	public void videosShowThreeRowsAndMoreUntilMoreIsTapped() {
		for (String title : new String[] {"Trip 1", "Trip 2", "Trip 3", "Trip 4"}) {
			video(title);
		}
		PointService service = openSearchWindow("SEARCH_VIDEO");
		service.inputView.setInputContent("trip");
		// Five rows: the header, three of the four matching videos, and More.
		host.until(() -> service.resultList.getAdapter().getCount() == 5);
		assertEquals(Arrays.asList("Videos", "Trip 1", "Trip 2", "Trip 3", "More"), rows(service.resultList));
		tap(service.resultList, 4);
		assertEquals(Arrays.asList("Videos", "Trip 1", "Trip 2", "Trip 3", "Trip 4"), rows(service.resultList));
	}

	@Test
	public void aRepeatedSearchBecomesTheNewest() {
		PointService service = openSearchWindow("SEARCH_SUGGESTION");
		service.openWebSearch("cats");
		service.openWebSearch("dogs");
		service.openWebSearch("cats");
		// getQueries lists the oldest first, so the repeated "cats" moves to the end and appears
		// only once.
		assertEquals(Arrays.asList("dogs", "cats"), service.searchHistory.getQueries());
	}
}
