/*
 * Background task for AppSearchSource that matches the query, ignoring case, against the label of
 * each app in SearchApp.installedApplications that has a launch intent, and returns them as
 * AppResultItems. The main-thread step applies the result only if this task's id is still the
 * owner's latest, then switches the owner to a limited four-row view and notifies the callback.
 * The owner's fields are written from both threads: lastQuery during the background search, the
 * rest on the main thread.
 */
package com.sysatix.floating.search.source;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.sysatix.floating.search.R;
import com.sysatix.floating.search.SearchApp;
import com.sysatix.floating.search.result.AppResultItem;
import com.sysatix.floating.search.result.SearchResultItem;

import java.util.ArrayList;
import java.util.Iterator;

class AppSearchTask extends AsyncTask {

    final AppSearchSource owner;
    
    private long requestId;
    
    
    /**
     * The boxed id is unboxed here, so a null id throws NullPointerException.
     */
    public AppSearchTask(AppSearchSource owner, Long requestId) {
        this.owner = owner;
        this.requestId = requestId;
    }

    protected SearchResult performSearch(String... params) {
        SearchResult result = new SearchResult();

        String query = params[0];
        result.type = SearchType.SEARCH_APP;

        // An empty query is contained in every label, so it finds nothing and ends the search.
        if (TextUtils.isEmpty(query)) {
            return result;
        }

        // Only non-empty queries reach this line, so lastQuery keeps the last real query.
        this.owner.lastQuery = query;
        
        ArrayList sResult = new ArrayList();

        CharSequence label;
        Iterator i = SearchApp.installedApplications.iterator();
        while (i.hasNext()) {
            ApplicationInfo info = (ApplicationInfo) i.next();

            // Apps whose label is null or cannot be loaded are skipped.
            try {
                label = this.owner.packageManager.getApplicationLabel(info);
                if (label == null) {
                    continue;
                }
            } catch (Resources.NotFoundException e) {
                continue;
            }

            String appName = label.toString();
            Intent intent = this.owner.packageManager
                    .getLaunchIntentForPackage(info.packageName);

            
            //toLowerCase() insensitive
            if (appName.toLowerCase().contains(query.toLowerCase())
                    && intent != null) {
                // skip this app itself
                if (appName.equals(this.owner.context.getString(R.string.app_name))) continue;
                
            	// Each item keeps the query of its own search.
            	SearchResultItem item = new AppResultItem(
                        query, this.owner);
                // The title keeps the label's own case, and data holds the package name.
                item.title = appName;
                item.icon = this.owner.packageManager
                        .getApplicationIcon(info);
                item.data = info.packageName;
                
                sResult.add(item);
            }
        }

        result.items = sResult;

        return result;
    }

    /**
     * A result from a task whose id is no longer the latest is dropped without reaching the
     * callback.
     */
    protected void handleResult(SearchResult result) {
    	super.onPostExecute(result);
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
    	 // The first parameter is always treated as the query string.
    	 return this.performSearch((String) params[0]);
    }

     /**
      * AsyncTask skips this for a cancelled task, so a cancelled search never calls handleResult.
      */
     @Override
     protected void onPostExecute(Object result) {
         this.handleResult((SearchResult)result);
     }
}
