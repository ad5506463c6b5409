/*
 * Searches the search history. search takes the history's list on the main thread, and find then
 * filters it on the background thread, walking from the end of the list so the newest entries come
 * first. deleteSuggestion removes an entry from both the history and the shown rows, then asks the
 * window to redraw.
 */
package com.sysatix.floating.search.source;

import android.content.Context;

import com.sysatix.floating.search.result.SearchResultItem;
import com.sysatix.floating.search.result.SuggestionResultItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Earlier searches that hold the query, ignoring case, newest first.
 */
public class SuggestionSearcher extends SearchSource {
    /** The history as it was when the search started. */
    private List queries;

    public SuggestionSearcher(Context context, SearchCallback callback) {
        super(context, callback);
    }

    @Override
    public void search(String query) {
        // Taken before super.search starts the background task, so find always sees the list
        // belonging to this search.
        queries = getHistory().getQueries();
        super.search(query);
    }

    @Override
    protected ArrayList find(String query) {
        ArrayList items = new ArrayList();
        // Walks from the last index down, so with a history of [a, ab, abc] and the query "a" the
        // rows read abc, ab, a.
        for (int i = queries.size() - 1; i >= 0; i--) {
            String earlier = (String) queries.get(i);
            // An empty query matches every earlier search.
            if (earlier.toLowerCase().contains(query.toLowerCase())) {
                SearchResultItem item = new SuggestionResultItem(query, this);
                item.title = earlier;
                items.add(item);
            }
        }
        return items;
    }

    /** Removes an earlier search from the history and from these results. */
    public void deleteSuggestion(String title) {
        getHistory().removeHistory(title);
        // Every row with exactly that title is removed, not just the first, and the comparison is
        // case-sensitive.
        Iterator iterator = results.iterator();
        while (iterator.hasNext()) {
            if (((SearchResultItem) iterator.next()).title.equals(title)) {
                iterator.remove();
            }
        }
        // No new search runs; the window redraws from the trimmed results.
        callback.onResultsChanged();
    }

    @Override
    public SearchType getSourceType() {
        return SearchType.SEARCH_SUGGESTION;
    }
}
