/*
 * Checks the settings a fresh install starts with: Google as the engine, all eight sources
 * selected in a fixed order, and the app's own package as the first entry of
 * SearchApp.installedApplications.
 */
package com.sysatix.floating.search;

import static org.junit.Assert.assertEquals;

import android.content.pm.ApplicationInfo;

import com.sysatix.floating.search.source.SearchType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SearchAppTest {

	@Test
	public void firstRunStoresTheDefaults() {
		AppSettings settings = AppSettings.getInstance();
		assertEquals("Google", settings.getCurrentSearchEngine());
		assertEquals(Arrays.asList(SearchType.SEARCH_SUGGESTION, SearchType.SEARCH_APP, SearchType.SEARCH_BOOKMARK,
				SearchType.SEARCH_CONTACT, SearchType.SEARCH_MUSIC, SearchType.SEARCH_SETTING, SearchType.SEARCH_VIDEO,
				SearchType.SEARCH_CALENDAR), settings.getSelectedSourceSequence());
		assertEquals(8, settings.getAllSourceSequence().size());
		// The list holds plain objects, so the entry is cast to ApplicationInfo to read its
		// package.
		assertEquals("com.sysatix.floating.search",
				((ApplicationInfo) SearchApp.installedApplications.get(0)).packageName);
	}
}
