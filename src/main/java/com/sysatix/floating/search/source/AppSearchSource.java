/*
 * Searches installed apps by running an AppSearchTask off the main thread and shows the matches as
 * a labelled section. Each search cancels the previous task, clears the results and increments
 * latestRequestId, so only the newest task's result is applied. getResultCount and buildResultList
 * agree on the section's size: a label plus every result, or, when limited and at least maxVisible
 * long, a label, maxVisible-1 results and a more row.
 */
package com.sysatix.floating.search.source;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.sysatix.floating.search.result.LabelResultItem;
import com.sysatix.floating.search.result.MoreResultItem;
import com.sysatix.floating.search.util.BrowserUtils;

import java.util.ArrayList;

public class AppSearchSource extends SearchSource {

    private AsyncTask searchTask;

    PackageManager packageManager;
    String lastQuery;

    public AppSearchSource(Context context, SearchCallback callback) {
        super(context, callback);
        packageManager = this.context.getPackageManager();
    }

    @Override
    public void search(String query) {
        // cancel(true) only requests a stop; the task's request-id check is what keeps an older
        // result from being applied.
        if (this.searchTask != null) {
            this.searchTask.cancel(true);
        }
        
        this.searching = true;
        this.results.clear();
        
        // On Honeycomb and later, plain execute runs tasks one at a time, so the thread pool lets
        // this search run alongside other sources' tasks.
        if (BrowserUtils.isHoneycombOrLater()) {
            this.searchTask = new AppSearchTask(this, ++this.latestRequestId)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, query);
        } else {
            this.searchTask = new AppSearchTask(this, ++this.latestRequestId)
                    .execute(query);
        }
    }

    /**
     * With limited set and maxVisible 4, ten results give 5 rows (label, three results, more) and
     * two results give 3 (label plus both).
     */
    @Override
    public int getResultCount() {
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
            labelItem.title = this.context
                    .getString(BrowserUtils.getSourceTitleRes(SearchType.SEARCH_APP));
            list.add(labelItem);

            // Uses the same test as getResultCount, so the built list always has the counted
            // number of rows.
            if (this.results.size() >= this.maxVisible && this.limited) {
            	for (int i = 0; i < this.maxVisible - 1; i++) {
            		list.add(this.results.get(i));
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
        return SearchType.SEARCH_APP;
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
