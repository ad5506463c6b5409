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
	 * The engine of that name; an unknown or null name gives the default engine.
	 */
	public static SearchEngine getEngine(Context context, String name) {
		SearchEngine fallback = null;
		String defaultName = context.getString(R.string.search_engine_name_default);
		for (Object item : getSearchEngines(context)) {
			SearchEngine engine = (SearchEngine) item;
			if (engine.getId().equals(name)) {
				return engine;
			}
			if (engine.getId().equals(defaultName)) {
				fallback = engine;
			}
		}
		return fallback;
	}
}
