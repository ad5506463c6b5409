/*
 * Walks the app's list of settings screens, matches each screen's localized title against the
 * query without regard to case, and turns every match into a settings row.
 */
package com.sysatix.floating.search.source;

import android.content.Context;

import com.sysatix.floating.search.SettingEntry;
import com.sysatix.floating.search.SettingsIntentList;
import com.sysatix.floating.search.result.SearchResultItem;
import com.sysatix.floating.search.result.SettingsResultItem;

import java.util.ArrayList;

/**
 * System settings screens whose title holds the query, ignoring case. A row's data is the
 * screen's intent action.
 */
public class SettingSearcher extends SearchSource {

    public SettingSearcher(Context context, SearchCallback callback) {
        super(context, callback);
    }

    @Override
    protected ArrayList find(String query) {
        ArrayList items = new ArrayList();
        // Titles are resolved from resources on every search, so they follow the current language.
        for (Object setting : SettingsIntentList.getInstance(context).getSettings()) {
            SettingEntry entry = (SettingEntry) setting;
            String title = context.getString(entry.getTitleResId());
            // Both strings are lower-cased with the default locale; an empty query matches every
            // screen.
            if (title.toLowerCase().contains(query.toLowerCase())) {
                // Rows are created here directly rather than through queryItems, so newItem is not
                // overridden.
                SearchResultItem item = new SettingsResultItem(query, this);
                item.title = title;
                item.data = entry.getAction();
                items.add(item);
            }
        }
        return items;
    }

    @Override
    public SearchType getSourceType() {
        return SearchType.SEARCH_SETTING;
    }
}
