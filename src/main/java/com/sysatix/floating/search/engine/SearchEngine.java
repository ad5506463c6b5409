/*
 * Holds the fixed name, URL pattern and tags of one web search engine, and turns a query into that
 * engine's result URL.
 */
package com.sysatix.floating.search.engine;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * A web search engine: its name, its result URL pattern (%s stands for the query) and its tags,
 * the comma-separated URL parts of pages that stay inside the search page.
 */
public class SearchEngine implements Notifier {
	private final String name;
	private final String urlPattern;
	private final String tag;

	SearchEngine(String name, String urlPattern, String tag) {
		this.name = name;
		this.urlPattern = urlPattern;
		this.tag = tag;
	}

	/**
	 * For example "red fox" with "https://www.bing.com/search?q=%s" gives
	 * "https://www.bing.com/search?q=red+fox".
	 */
	public String buildUrl(String query) {
		try {
			// Every %s in the pattern is replaced by the URL-encoded query, where a space becomes
			// + and other reserved characters become %XX escapes.
			return urlPattern.replace("%s", URLEncoder.encode(query, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this catch is not reached in practice.
			throw new IllegalStateException(e);
		}
	}

	public String getTag() {
		return tag;
	}

	@Override
	public String getId() {
		// The id is the name, so an engine choice stored in the settings is found by its name in
		// getEngine.
		return name;
	}

	@Override
	public String getName() {
		return name;
	}
}
