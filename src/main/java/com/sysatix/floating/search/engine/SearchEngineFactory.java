/*
 * Builds the list of engines from three parallel string arrays in the app's resources, and finds
 * one engine by the name that the settings store.
 */
package com.sysatix.floating.search.engine;

import android.content.Context;
import android.content.res.Resources;

import com.sysatix.floating.search.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The search engines listed in res/values/engines.xml.
 */
public class SearchEngineFactory {

	public static List getSearchEngines(Context context) {
		Resources res = context.getResources();
		// The three arrays are read at the same index, so urls and tags need at least as many
		// entries as names; the names array sets the length of the list.
		String[] names = res.getStringArray(R.array.search_engine_names);
		String[] urls = res.getStringArray(R.array.search_engine_urls);
		String[] tags = res.getStringArray(R.array.search_engine_tags);
		List engines = new ArrayList();
		for (int i = 0; i < names.length; i++) {
			engines.add(new SearchEngine(names[i], urls[i], tags[i]));
		}
		return engines;
	}

	/**
	 * The engine of that name, or null when none is listed under it.
	 */
	public static SearchEngine getEngine(Context context, String name) {
		// Each call builds a fresh list; a null name matches nothing and gives null.
		for (Object item : getSearchEngines(context)) {
			SearchEngine engine = (SearchEngine) item;
			if (engine.getId().equals(name)) {
				return engine;
			}
		}
		return null;
	}
}
