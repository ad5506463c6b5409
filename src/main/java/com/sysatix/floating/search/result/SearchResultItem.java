/*
 * Base class for every search row. It holds the shown title, the per-type payload in data, an
 * optional icon and the source that produced the row. Subclasses draw in getView and act in open.
 * Most first call this open, which adds the title to the source's history and logs click_search
 * tagged with getTypeName.
 */
package com.sysatix.floating.search.result;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.sysatix.floating.search.Analytics;
import com.sysatix.floating.search.source.SearchSource;

import java.util.HashMap;
import java.util.Map;

public abstract class SearchResultItem {
    public String title;
    public String data;
    public String mimeType;
    public Drawable icon;

    private int type;
    private String query;

    protected SearchSource source;

    protected SearchResultItem(int type, String query, SearchSource source) {
        this.type = type;
        this.query = query;

        this.source = source;
    }

    public int getType() {
        return type;
    }

    public String getQuery() {
        return query;
    }

    public abstract View getView(Context context, View convertView);

    public void open(Context context) {
        source.getHistory().addQuery(title);

        Map params = new HashMap();
        params.put("type", getTypeName());
        Analytics.logEvent(context, "click_search", params);
    }

    public abstract String getTypeName();

    /**
     * Drops the source and icon; open and MoreResultItem.getTypeName dereference source, so
     * neither should run afterwards.
     */
    public void clear() {
        source = null;
        icon = null;
    }
}
