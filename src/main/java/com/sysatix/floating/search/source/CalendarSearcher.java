package com.sysatix.floating.search.source;

import android.content.Context;
import android.database.Cursor;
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
		ArrayList items = new ArrayList();
		Cursor cursor = context.getContentResolver().query(Events.CONTENT_URI,
				new String[] { Events._ID, Events.TITLE },
				Events.TITLE + " like ?", new String[] { "%" + query + "%" }, Events.TITLE);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				SearchResultItem item = new CalendarResultItem(query, this);
				item.data = cursor.getString(0);
				item.title = cursor.getString(1);
				items.add(item);
			}
			cursor.close();
		}
		return items;
	}

	@Override
	public SearchType getSourceType() {
		return SearchType.SEARCH_CALENDAR;
	}
}
