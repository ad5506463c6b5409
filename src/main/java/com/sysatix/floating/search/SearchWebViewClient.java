package com.sysatix.floating.search;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sysatix.floating.search.util.Logger;

/**
 * Keeps a page inside the web view only when its URL contains one of the activity's tags.
 */
class SearchWebViewClient extends WebViewClient {

	final SearchWebActivity activity;
	
	SearchWebViewClient(SearchWebActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Returns true, meaning the load is handled here, when no non-empty tag occurs in the URL and
	 * the URL is not about:blank. That URL is opened through an ACTION_VIEW intent instead, and
	 * is dropped when no app takes it.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view,
			String url) {
		boolean overrideUrl = false;
		boolean matched = false;
		Logger.debug("searchWeb", "override url == " + url + " mOriginUrl == " + this.activity.tags);
		
        for (int i = 0; i < this.activity.tags.length; i++) {
        	String t = this.activity.tags[i];
        	if (!TextUtils.isEmpty(t) && url.contains(t)) {
        		matched = true;
        		break;
        	}
        }
        
        if (!matched && !url.equals("about:blank")) {
			Intent intent = new Intent("android.intent.action.VIEW",
					Uri.parse(url));

			intent.addCategory("android.intent.category.DEFAULT");
			try {
				this.activity.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
			overrideUrl = true;
        }
        return overrideUrl;
	}

	/**
	 * The progress view shows the loading image while a page loads and is hidden when it finishes.
	 */
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		this.activity.progressView.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.loading));
		this.activity.progressView.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		this.activity.progressView.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.loading_end));
		this.activity.progressView.setVisibility(View.GONE);
	}
	
}
