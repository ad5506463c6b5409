/*
 * Background task for BookmarkSearchSource that gathers matches from up to two content providers:
 * the stock bookmarks table, searched only when com.android.chrome is not installed, and the
 * suggestion provider the source found for that package. Rows from both go into one list in that
 * order. Empty URLs are dropped, and seenUrls skips a URL repeated within one provider. As with
 * the app task, the result reaches the owner only while this task's id is still the latest, and
 * the owner then switches to a limited four-row view.
 */
package com.sysatix.floating.search.source;

import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.Browser;
import android.text.TextUtils;

import com.sysatix.floating.search.R;
import com.sysatix.floating.search.result.BookmarkResultItem;
import com.sysatix.floating.search.result.SearchResultItem;
import com.sysatix.floating.search.util.BrowserUtils;
import com.sysatix.floating.search.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;

class BookmarkSearchTask extends AsyncTask {

    final BookmarkSearchSource owner;
    private long requestId;
    /**
     * Used as a set of URLs already added; the stored values are never read.
     */
    private HashMap seenUrls;

    public BookmarkSearchTask(BookmarkSearchSource owner, long requestId) {
        this.owner = owner;
        this.requestId = requestId;
        this.seenUrls = new HashMap();
    }

    /**
     * There is no empty-query check: an empty query becomes "%%", which matches every stock row
     * with a non-null title or URL.
     */
    protected SearchResult performSearch(String... params) {
        ArrayList items = new ArrayList();
        addStockBookmarks(items, params[0]);
        
        Logger.debug("searchbm", "search stock completed size === " + items.size() + " keyword == " + params[0]);
        addChromeSuggestions(items, params[0]);
        Logger.debug("searchbm", "search chrome completed size === " + items.size() + " keyword == " + params[0]);

        this.seenUrls.clear();

        SearchResult result = new SearchResult();
        result.type = SearchType.SEARCH_BOOKMARK;
        result.items = items;

        return result;
    }

    /**
     * Runs on the main thread in place of onPostExecute once the task is cancelled.
     */
    protected void onCancelled() {
    	this.seenUrls.clear();
    	
    	super.onCancelled();
    }
    
    /**
     * A result from a task whose id is no longer the latest is dropped without reaching the
     * callback.
     */
    protected void handleResult(SearchResult result) {
    	super.onPostExecute(result);
    	Logger.debug("searchbm", "mRequestId == " + this.requestId + " mLatestRequestId == " + this.owner.latestRequestId);
        if (this.requestId == this.owner.latestRequestId) {
            this.owner.limited = true;
            this.owner.maxVisible = 4;
            this.owner.results = result.items;
            this.owner.searching = false;

            if (this.owner.callback != null) {
                this.owner.callback.onSearchCompleted(result);
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
    	return this.performSearch((String) params[0]);
    }

     @Override
     protected void onPostExecute(Object result) {
    	 this.handleResult((SearchResult)result);
     }
    
    // stock browser bookmarks are only searched when Chrome is not installed
    private void addStockBookmarks(ArrayList sResult, String query) {
        boolean foundChrome = false;
        if (BrowserUtils.isPackageInstalled(this.owner.context, "com.android.chrome")) {
            foundChrome = true;
        }

        if (!foundChrome) {
            // Wraps the query for a substring LIKE match, so "news" becomes "%news%". A % or _
            // typed in the query also acts as a wildcard. The most visited rows come first.
            String param = "%" + query + "%";
            Cursor cursor = this.owner.context.getContentResolver().query(
                    Browser.BOOKMARKS_URI, null,
                    Browser.BookmarkColumns.TITLE + " like ? "
                            + "OR " + Browser.BookmarkColumns.URL + " like ? ",
                    new String[] {
                            param, param
                    }, Browser.BookmarkColumns.VISITS + " DESC");

            // A null cursor or one with no rows adds nothing, and the cursor is closed in both
            // branches.
            if (cursor != null && cursor.getCount() != 0) {
                cursor.moveToFirst();
                do {
                    SearchResultItem resultItem = new BookmarkResultItem(query,
                            this.owner);

                    String title = cursor.getString(cursor
                            .getColumnIndexOrThrow(Browser.BookmarkColumns.TITLE));
                    String url = cursor.getString(cursor
                            .getColumnIndexOrThrow(Browser.BookmarkColumns.URL));
                    
                    // Inside a do-while, continue jumps to the moveToNext test, so skipped rows
                    // still advance the cursor.
                    if (TextUtils.isEmpty(url) || this.seenUrls.containsKey(url)) {
                        continue;
                    }

                    this.seenUrls.put(url, 1);
                    if (TextUtils.isEmpty(title)) {
                        // A bookmark without a title is shown by its URL.
                        title = url;
                    }

                    resultItem.title = title;
                    resultItem.data = url;
                    resultItem.icon = this.owner.context.getResources().getDrawable(R.drawable.ic_bookmark_default);

                    sResult.add(resultItem);
                } while (cursor.moveToNext());
                cursor.close();
            } else if (cursor != null) {
                cursor.close();
            }

        }
    }

	private void addChromeSuggestions(ArrayList sResult, String query) {
        if (this.owner.chromeSearchInfo == null) {
            return;
        }

        // Starts a new duplicate set here, so a URL already taken from the stock bookmarks can be
        // added again from this provider.
        this.seenUrls.clear();

        String authority = this.owner.chromeSearchInfo.getSuggestAuthority();
        if (authority == null) {
            return;
        }

        Uri.Builder builder = new Uri.Builder().scheme("content").authority(
                authority);

        String path = this.owner.chromeSearchInfo.getSuggestPath();
        if (path != null) {
            // appendEncodedPath keeps the declared path as given, while appendPath encodes the
            // fixed last segment.
            builder.appendEncodedPath(path);
        }
        builder.appendPath("search_suggest_query");

        Uri uri = builder.build();
        String selection = this.owner.chromeSearchInfo.getSuggestSelection();
        String param = "%" + query + "%";

        Cursor cursor = this.owner.context.getContentResolver().query(uri,
                null, selection, new String[] {
                    param
                }, null);

        if (cursor != null && cursor.getCount() != 0) {
            // Title and URL are read by position, from the fourth and sixth columns, whatever
            // those columns are named.
            String[] columnNames = cursor.getColumnNames();

            cursor.moveToFirst();
            do {
                SearchResultItem resultItem = new BookmarkResultItem(query,
                        this.owner);
                ((BookmarkResultItem) resultItem)
                        .setBrowserPackage("com.android.chrome");
                String title = cursor.getString(cursor
                        .getColumnIndexOrThrow(columnNames[3]));
                String url = cursor.getString(cursor
                        .getColumnIndexOrThrow(columnNames[5]));

                // As in the stock loop, continue still reaches moveToNext, so the loop advances
                // past skipped rows.
                if (TextUtils.isEmpty(url) || this.seenUrls.containsKey(url)) {
                    continue;
                }

                this.seenUrls.put(url, 1);
                if (TextUtils.isEmpty(title)) {
                    title = url;
                }

                resultItem.title = title;
                resultItem.data = url;
                // The icon is looked up again through the package manager for every row.
                resultItem.icon = this.owner.getPackageIcon("com.android.chrome");

                sResult.add(resultItem);

            } while (cursor.moveToNext());
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }

    }
}
