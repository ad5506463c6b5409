/*
 * Searches the events of the calendar provider for titles that contain the query, and turns each
 * match into a calendar row.
 */
package com.sysatix.floating.search.source;

import android.content.Context;
import android.provider.CalendarContract.Events;

import com.sysatix.floating.search.result.CalendarResultItem;
import com.sysatix.floating.search.result.SearchResultItem;

import java.util.ArrayList;

/**
 * Calendar events whose title holds the query. A row's data is the event id.
 */
public class CalendarSearcher extends SearchSource {

    public CalendarSearcher(Context context, SearchCallback callback) {
        super(context, callback);
    }

    @Override
    protected ArrayList find(String query) {
        // Reads _ID as the row's data and TITLE as its title, and matches and sorts on TITLE only;
        // queryItems calls newItem once for each cursor row.
        return queryItems(Events.CONTENT_URI, query, Events._ID, Events.TITLE, Events.TITLE);
    }

    @Override
    protected SearchResultItem newItem(String query) {
        // Each row keeps the query and a reference to this source.
        return new CalendarResultItem(query, this);
    }

    @Override
    public SearchType getSourceType() {
        return SearchType.SEARCH_CALENDAR;
    }
}
