package com.sysatix.floating.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.sysatix.floating.search.result.SearchResultItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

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

	private List<String> rows(ListView list) {
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			titles.add(item instanceof SearchResultItem ? ((SearchResultItem) item).title : ((SuggestionItem) item).getText());
		}
		return titles;
	}

	@Test
	public void typingSearchesTheSelectedSources() {
		assertTrue(Host.shown(1));
		service.inputView.setInputContent("wi-fi");
		host.until(() -> service.resultList.getAdapter().getCount() > 0);
		System.out.println(rows(service.resultList));
	}
}
