package com.sysatix.floating.search;

import static com.sysatix.floating.search.Host.rows;
import static com.sysatix.floating.search.Host.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.provider.ContactsContract;
import android.provider.MediaStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The rules under the search window: stale replies, the More row, history order, engine fallback. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	private final Host host = new Host();

	@After
	public void stop() {
		host.stop();
	}

	private PointService openSearchWindow(String sources) {
		AppSettings.getInstance().setSelectedSourceSequence(sources);
		host.launch(null);
		host.launch(null);
		return host.pointService();
	}

	private static void video(String title) {
		TableProvider.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "title", title, "artist", "", "album", "",
				"_data", "/sdcard/" + title + ".mp4", "mime_type", "video/mp4");
	}

	@Test
	public void onlyTheNewestSearchOfEachSourcePublishes() throws Exception {
		TableProvider.add(ContactsContract.Contacts.CONTENT_URI, ContactsContract.Contacts.DISPLAY_NAME, "Ada");
		TableProvider.add(ContactsContract.Contacts.CONTENT_URI, ContactsContract.Contacts.DISPLAY_NAME, "Bob");
		video("Ada at home");
		video("Bob at work");
		PointService service = openSearchWindow("SEARCH_CONTACT,SEARCH_VIDEO");
		service.inputView.setInputContent("b");
		service.handler.removeMessages(7);
		service.applyQuery("ada");
		service.applyQuery("bob");
		host.until(() -> service.resultList.getAdapter().getCount() == 4);
		Thread.sleep(300);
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
		host.until(() -> service.resultList.getAdapter().getCount() == 5);
		assertEquals(Arrays.asList("Videos", "Trip 1", "Trip 2", "Trip 3", "More"), rows(service.resultList));
		tap(service.resultList, 4);
		assertEquals(Arrays.asList("Videos", "Trip 1", "Trip 2", "Trip 3", "Trip 4"), rows(service.resultList));
	}

	@Test
	public void aRepeatedSearchBecomesTheNewestAndAnUnknownEngineFallsBackToTheDefault() {
		PointService service = openSearchWindow("SEARCH_SUGGESTION");
		AppSettings.getInstance().setCurrentSearchEngine("Engine that is gone");
		service.openWebSearch("cats");
		service.openWebSearch("dogs");
		service.openWebSearch("cats");
		assertEquals(Arrays.asList("dogs", "cats"), service.searchHistory.getQueries());
		shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("https://www.google.com/search?q=cats",
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("url"));
	}
}
