/*
 * In-memory list of search queries, kept newest last and without duplicates. It builds the
 * suggestion rows: a label, then up to five recent queries newest first, then a clear entry.
 */
package com.sysatix.floating.search;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SearchHistory {

	public SearchHistory(Context context) {
		history = new ArrayList();
		this.context = context;
	}

	public void addQuery(String query) {
		Iterator iterator = history.iterator();
		while (iterator.hasNext()) {
			String stored = (String) iterator.next();
			if (stored.equals(query)) {
				// move an existing query to the end as the most recent one
				history.remove(query);
				history.add(query);
				return;
			}
		}
		history.add(query);
	}

	public ArrayList getSuggestions() {
		ArrayList suggestions = new ArrayList();
		// An empty history gives an empty list, with neither the label nor the clear entry.
		if (history.size() != 0) {
			suggestions
					.add(new SuggestionItem(this, SuggestionType.LABEL, context
							.getString(R.string.history_label)));
			// Walks back from the newest entry. With 7 queries it shows indexes 6 down to 2, and
			// with 3 queries it shows 2, 1 and 0.
			int i = history.size() -1;
			for (int j = 0; i >= 0 && j < 5; j++, i--)
				suggestions.add(new SuggestionItem(this, SuggestionType.CONTENT,
						(String) history.get(i)));
			suggestions.add(new SuggestionItem(this, SuggestionType.CLEAR,
					context.getString(R.string.history_clear)));
		}
		return suggestions;
	}

	public void clear() {
		history.clear();
	}

	public void removeHistory(String query) {
		history.remove(query);
	}

	/**
	 * A copy of the stored queries, the newest last.
	 */
	public ArrayList getQueries() {
		return new ArrayList(history);
	}

	private Context context;
	private List history;
}
