/*
 * Acts as a Robolectric shadow of SearchManager that overrides only getSearchablesInGlobalSearch,
 * so code under test that walks the list gets an empty list instead of null.
 */
package com.sysatix.floating.search;

import android.app.SearchManager;
import android.app.SearchableInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * A device answers getSearchablesInGlobalSearch() with a list (here: no searchable installed),
 * where Robolectric answers null.
 */
@Implements(SearchManager.class)
public class DeviceSearchManager {

	@Implementation
	protected List<SearchableInfo> getSearchablesInGlobalSearch() {
		// Returns a new list on each call, so a caller that adds to it changes nothing for later
		// calls.
		return new ArrayList<SearchableInfo>();
	}
}
