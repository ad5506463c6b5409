/*
 * Maps the WebView's 0 to 100 page progress onto the activity's progress view.
 */
package com.sysatix.floating.search;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class SearchWebChromeClient extends WebChromeClient {

	final SearchWebActivity activity;
	
	SearchWebChromeClient(SearchWebActivity activity) {
		this.activity = activity;
	}
	
	
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
        // 0 and 100 both send -1; otherwise the value is scaled by 100, so 37 becomes 3700.
        if (newProgress == 0 || newProgress >= 100) this.activity.progressView.setProgress(-1);
        else {
        	this.activity.progressView.setProgress(10000 * newProgress / 100);
        }
	}
}
