/*
 * Receives finished searches and row changes from the sources; SearchSource.getHistory casts it to
 * PointService, so only that implementation provides a history.
 */
package com.sysatix.floating.search.source;

/**
 * The search window, as the sources and their rows see it.
 */
public interface SearchCallback {
    /** A source has new results. */
    void onSearchCompleted(SearchResult result);

    void fillInput(String content);

    /** A source's rows changed without a new search. */
    void onResultsChanged();

    void openWebSearch(String query);

    void recordSearch(String query);
}
