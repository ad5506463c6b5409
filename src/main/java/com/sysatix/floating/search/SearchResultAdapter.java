/*
 * Flattens the results of an ordered list of search sources into one ListView adapter.
 * notifyDataSetChanged rebuilds the flat item list by asking each source, in list order, for its
 * built result list, then lets the base class refresh the view, so counts and positions only
 * change after that call. Each item creates its own row view and is attached to it as the tag.
 * release clears and nulls every collection, after which the adapter can no longer be used.
 */
package com.sysatix.floating.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sysatix.floating.search.result.SearchResultItem;
import com.sysatix.floating.search.source.SearchSource;
import com.sysatix.floating.search.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class SearchResultAdapter extends BaseAdapter {

    private Context context;

    private ArrayList items;
    private ArrayList sections;
    private HashMap sectionsByKey;

    public SearchResultAdapter(Context context, ArrayList sections) {
        this.context = context;
        this.sectionsByKey = new HashMap();
        this.setSections(sections);
        this.items = new ArrayList();
    }

    /**
     * The list is kept by reference; sectionsByKey maps each source's type to the source, and a
     * later source of the same type replaces an earlier one.
     */
    public void setSections(ArrayList sections) {
        this.sections = sections;

        Iterator iterator = this.sections.iterator();
        while (iterator.hasNext()) {
            SearchSource source = (SearchSource)iterator.next();
            this.sectionsByKey.put(source.getSourceType(), source);
        }
    }

    public void notifyDataSetChanged() {
        // Clearing first keeps repeated calls from appending the same results twice.
        this.items.clear();

        Iterator iterator = this.sections.iterator();
        while (iterator.hasNext()) {
            SearchSource source = (SearchSource)iterator.next();
            Logger.debug("sra", "notifyDataSetChanged = " + source + " size == " + source.getResultCount());
            this.items.addAll(source.buildResultList());
        }

        super.notifyDataSetChanged();
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        return 0L;
    }

    /**
     * Maps item type codes onto the six view-type slots 0 to 5 that getViewTypeCount declares, so
     * recycled rows only come from the same slot: type 11 gives 5, while any unlisted code, such
     * as 7, shares slot 4.
     */
    public int getItemViewType(int position) {
        SearchResultItem item = (SearchResultItem)this.getItem(position);
        switch (item.getType()) {
            case 8:
                return 0;
            case 9:
                return 1;
            case 5:
                return 2;
            case 6:
                return 3;
            case 11:
                return 5;
            default:
                return 4;
        }
    }

    public int getViewTypeCount() {
        return 6;
    }

    /**
     * Rows whose item type is 8 do not respond to clicks.
     */
    public boolean isEnabled(int position) {
        return ((SearchResultItem)this.getItem(position)).getType() != 8;
    }

    /**
     * convertView is handed to the item for reuse, and the tag lets click handlers get the item
     * back from the row view.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchResultItem item = (SearchResultItem)this.getItem(position);
        View view = item.getView(this.context, convertView);
        view.setTag(item);
        return view;
    }

    /**
     * Each item's clear runs before the list is dropped.
     */
    public void release() {
        this.sections.clear();
        this.sections = null;

        this.sectionsByKey.clear();
        this.sectionsByKey = null;

        Iterator iterator = this.items.iterator();
        while (iterator.hasNext()) {
            SearchResultItem item = (SearchResultItem)iterator.next();
            item.clear();
        }

        this.items.clear();
        this.items = null;
    }
}
