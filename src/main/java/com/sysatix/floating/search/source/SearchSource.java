/*
 * Serves as the base of every search source. search runs find on the AsyncTask thread pool, and
 * then, back on the main thread, keeps the newest reply as results and hands it to the callback. A
 * subclass either overrides find, or calls queryItems and overrides newItem to say which row type
 * it makes. The window then asks getResultCount and buildResultList for the rows to draw, and
 * openMore lifts the row limit. A counter shared by search, cancelSearch and reset decides which
 * replies still count.
 */
package com.sysatix.floating.search.source;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import com.sysatix.floating.search.PointService;
import com.sysatix.floating.search.SearchHistory;
import com.sysatix.floating.search.result.LabelResultItem;
import com.sysatix.floating.search.result.MoreResultItem;
import com.sysatix.floating.search.result.SearchResultItem;
import com.sysatix.floating.search.util.BrowserUtils;

import java.util.ArrayList;

/**
 * One search source of the search window. Its rows are a label, then its results: while limited,
 * a source with maxVisible or more results shows maxVisible - 1 of them and a More row.
 */
public abstract class SearchSource {
    protected Context context;
    protected SearchCallback callback;
    /**
     * Rows of the last accepted search; each accepted reply replaces the whole list with the same
     * object it hands to the callback.
     */
    protected ArrayList results = new ArrayList();
    /**
     * True from search() until its reply is accepted or the search is cancelled.
     */
    protected boolean searching;
    /** Id of the newest search; a reply to an older one is dropped. */
    protected long latestRequestId;
    /**
     * Each accepted reply sets this back to true, so a new search folds the list back to
     * maxVisible rows.
     */
    protected boolean limited = true;
    protected int maxVisible = 4;

    protected SearchSource(Context context, SearchCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public abstract SearchType getSourceType();

    /**
     * Runs find(query) off the main thread and publishes its rows, unless a newer search, a reset
     * or a cancel came meanwhile.
     */
    public void search(final String query) {
        // The pre-increment gives each search a unique id; a reply compares it with
        // latestRequestId, which later searches and cancelSearch both raise.
        final long requestId = ++latestRequestId;
        searching = true;
        new AsyncTask<Void, Void, ArrayList>() {
            @Override
            protected ArrayList doInBackground(Void... params) {
                return find(query);
            }

            @Override
            protected void onPostExecute(ArrayList items) {
                // Runs on the main thread; an older reply, for example id 3 after another search
                // took id 4, is dropped and leaves results and searching unchanged.
                if (requestId == latestRequestId) {
                    limited = true;
                    results = items;
                    searching = false;
                    SearchResult result = new SearchResult();
                    result.type = getSourceType();
                    result.items = items;
                    callback.onSearchCompleted(result);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** The result rows for query; called off the main thread by search(). */
    protected ArrayList find(String query) {
        // Default for sources that find nothing.
        return new ArrayList();
    }

    /** A result row of this source, for the rows that queryItems makes. */
    protected SearchResultItem newItem(String query) {
        // Only sources that use queryItems need to override this.
        throw new UnsupportedOperationException();
    }

    /**
     * The rows of uri, by title, where any of matchColumns holds the query: each row's data is
     * dataColumn and its title titleColumn.
     */
    protected ArrayList queryItems(Uri uri, String query, String dataColumn, String titleColumn,
            String... matchColumns) {
        String selection = "";
        String[] args = new String[matchColumns.length];
        for (int i = 0; i < matchColumns.length; i++) {
            // With match columns title and artist and the query fox, this builds "title like ? OR
            // artist like ?" with both arguments set to "%fox%", so a match on any one column
            // counts.
            selection += (i == 0 ? "" : " OR ") + matchColumns[i] + " like ?";
            args[i] = "%" + query + "%";
        }
        ArrayList items = new ArrayList();
        // The projection puts dataColumn at index 0 and titleColumn at index 1, which the loop
        // reads back; rows are sorted by titleColumn, and a null cursor gives an empty list.
        Cursor cursor = context.getContentResolver().query(uri, new String[] { dataColumn, titleColumn },
                selection, args, titleColumn);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                SearchResultItem item = newItem(query);
                item.data = cursor.getString(0);
                item.title = cursor.getString(1);
                items.add(item);
            }
            cursor.close();
        }
        return items;
    }

    /** Drops the results and any search under way. */
    public void reset() {
        // Cancelling first stops a reply that is still in flight from refilling the cleared list.
        cancelSearch();
        results.clear();
    }

    public void cancelSearch() {
        latestRequestId++;
        searching = false;
    }

    public boolean isSearching() {
        return searching;
    }

    public int getResultCount() {
        // With no results there is no label row either.
        if (results.size() == 0) {
            return 0;
        }
        // The count includes the label row: with maxVisible 4, six results give 5 rows (label,
        // three results, More) and three results give 4; after openMore, six results give 7.
        return limited && results.size() >= maxVisible ? maxVisible + 1 : results.size() + 1;
    }

    public ArrayList buildResultList() {
        ArrayList list = new ArrayList();
        if (getResultCount() != 0) {
            LabelResultItem label = new LabelResultItem();
            label.title = context.getString(BrowserUtils.getSourceTitleRes(getSourceType()));
            list.add(label);
            // Uses the same test as getResultCount, so the length of the list always equals that
            // count.
            if (limited && results.size() >= maxVisible) {
                list.addAll(results.subList(0, maxVisible - 1));
                list.add(new MoreResultItem(this));
            } else {
                list.addAll(results);
            }
        }
        return list;
    }

    /** Shows all the results, and the window redraws. */
    public void openMore() {
        limited = false;
        callback.onResultsChanged();
    }

    /** The search window's history. */
    public SearchHistory getHistory() {
        // Works only while the callback is a PointService; any other callback throws
        // ClassCastException.
        return ((PointService) callback).searchHistory;
    }
}
