/*
 * Searches bookmarks and browser suggestions through BookmarkSearchTask and shows the matches as a
 * labelled section. At construction it scans the searchables registered for global search and
 * keeps the entries whose suggest package equals one of two fixed names; the task reads the one
 * for com.android.chrome to build its suggestion query. Searches follow the same
 * cancel-and-increment-request-id pattern as the app source, but the previous results stay in
 * place until the new task's result is applied.
 */
package com.sysatix.floating.search.source;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.sysatix.floating.search.R;
import com.sysatix.floating.search.result.LabelResultItem;
import com.sysatix.floating.search.result.MoreResultItem;
import com.sysatix.floating.search.util.BrowserUtils;
import com.sysatix.floating.search.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;

public class BookmarkSearchSource extends SearchSource {

    private AsyncTask searchTask;

	private SearchableInfo browserSearchInfo;

	SearchableInfo chromeSearchInfo;

	private PackageManager packageManager;

	public BookmarkSearchSource(Context context, SearchCallback callback) {
        super(context, callback);

        SearchManager manager = (SearchManager) this.context
                .getSystemService(Context.SEARCH_SERVICE);
        Iterator iterator = manager.getSearchablesInGlobalSearch().iterator();

        // If several entries share a package, the last one seen is kept.
        while (iterator.hasNext()) {
            SearchableInfo info = (SearchableInfo) iterator.next();
            // The isEmpty check comes first, so equals is never called on a null suggest package.
            if (!TextUtils.isEmpty(info.getSuggestPackage())
                    && info.getSuggestPackage().equals("galaxy.browser.gb.free")) {
                this.browserSearchInfo = info;
            } else if (!TextUtils.isEmpty(info.getSuggestPackage())
                    && info.getSuggestPackage().equals("com.android.chrome")) {
                this.chromeSearchInfo = info;
            }
        }

        // This package manager is used for the icon lookups in getPackageIcon.
        this.packageManager = this.context.getPackageManager();
    }

	@Override
    public void search(String query) {
        if (this.searchTask != null) {
            this.searchTask.cancel(true);
        }
        this.searching = true;

        if (BrowserUtils.isHoneycombOrLater()) {
            this.searchTask = new BookmarkSearchTask(this, ++this.latestRequestId)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, query);
        } else {
            this.searchTask = new BookmarkSearchTask(this, ++this.latestRequestId)
                    .execute(query);
        }
    }

	/**
	 * Returns the package's own icon, or the wifi_disable drawable when the package is not
	 * installed.
	 */
	final Drawable getPackageIcon(String packageName) {
        Drawable icon = null;
        try {
            ApplicationInfo info = this.packageManager.getApplicationInfo(
                    packageName, PackageManager.GET_META_DATA);
            return this.packageManager.getApplicationIcon(info);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            icon = this.context.getResources().getDrawable(
                    R.drawable.wifi_disable);
        }
        return icon;
    }

    /**
     * With limited set and maxVisible 4, four results give 5 rows (label plus all four) and nine
     * give 5 (label, three results, more).
     */
    @Override
    public int getResultCount() {
        Logger.debug("searchbm", "mSearchResults size == " + this.results.size());
        
        int count = 0;

        if (this.results.size() == 0) count = 0;
        else {
        	if (this.results.size() >= this.maxVisible && this.limited) count = this.maxVisible + 1;
        	else count = this.results.size() + 1;
        }

        return count;
    }

    @Override
    public ArrayList buildResultList() {
        ArrayList list = new ArrayList();

        if (this.getResultCount() != 0) {
            LabelResultItem labelItem = new LabelResultItem();
            labelItem.title = this.context.getString(BrowserUtils
                    .getSourceTitleRes(SearchType.SEARCH_BOOKMARK));
            list.add(labelItem);

            // Unlike the size test in getResultCount, this uses >, so exactly maxVisible results
            // all show without a more row; the row total still matches the count.
            if (this.results.size() > this.maxVisible && this.limited) {
                for (int i = 0; i < this.maxVisible - 1; i++) {
                    Object item = this.results
                            .get(i);
                    list.add(item);
                }

                MoreResultItem more = new MoreResultItem(this);
                list.add(more);
            } else {
                list.addAll(this.results);
            }
        }

        return list;
    }

    @Override
    public SearchType getSourceType() {
        return SearchType.SEARCH_BOOKMARK;
    }

    @Override
    public void cancelSearch() {
        super.cancelSearch();

        // Nulling the task keeps the next search from cancelling one that has already been
        // stopped.
        if (this.searchTask != null) {
            this.searchTask.cancel(true);
            this.searchTask = null;
        }
    }
}
