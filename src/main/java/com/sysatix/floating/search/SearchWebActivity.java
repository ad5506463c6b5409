/*
 * Shows a web search result in an embedded WebView with JavaScript enabled. The page comes from
 * the url extra of the launching intent or of any later intent, and each load logs a web_search
 * event with the current engine name. The tag extra is split on commas into tags for the web and
 * chrome clients, which are built with this activity. The static searchPending flag is set
 * whenever a search loads; while it is true, Back also reopens the floating search window.
 */
package com.sysatix.floating.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sysatix.floating.search.util.Logger;
import com.sysatix.floating.search.view.PageProgressView;

import java.util.HashMap;
import java.util.Map;

public class SearchWebActivity extends Activity {
    private static final String LOG_TAG = "searchWeb";

    private WebView webView;
    PageProgressView progressView;
    /**
     * Empty until an intent carries a non-empty tag extra; a later intent without one keeps the
     * previous split.
     */
    String[] tags = new String[0];
    private WebViewClient webViewClient = new SearchWebViewClient(this);
    private final WebChromeClient chromeClient = new SearchWebChromeClient(this);
    /**
     * Static, so every instance shares it; this class only ever sets it to true.
     */
    public static boolean searchPending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_web);
        webView = (WebView) findViewById(R.id.web_view);
        
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
        progressView = (PageProgressView) findViewById(R.id.progressbar);
        String url = getIntent().getStringExtra("url");
        String originUrls = getIntent().getStringExtra("tag");
        if (!TextUtils.isEmpty(originUrls)) {
        	tags = originUrls.split(",");
        }
        
        Logger.log(LOG_TAG, "onCreate search url === " + url + " origin url == "+ tags);
        searchPending = true;
        webView.loadUrl(url);
        trackSearch();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Set before the url check, so an intent without a url keeps the current page but still
        // marks a search as pending.
        searchPending = true;
        String url = intent.getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
        	String originUrls = intent.getStringExtra("tag");
            if (!TextUtils.isEmpty(originUrls)) {
            	tags = originUrls.split(",");
            }
        	Logger.log(LOG_TAG, "NewIntent search url === " + url + " origin url == "+ tags);
        	webView.loadUrl(url);
        	trackSearch();
        }
    }

    private void trackSearch() {
        String engineName = AppSettings.getInstance().getCurrentSearchEngine();
        Map<String, String> params = new HashMap<String, String>();
        params.put("search_engine", engineName);
        Analytics.logEvent(getApplicationContext(), "web_search", params);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
    	// Back still falls through to super below, so the default handling runs after the floating
    	// window is reopened.
    	if(event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK){
    		if(searchPending){
    			PointService.openFromSource(getApplicationContext(), "webact_back");
    		}
        }
        return super.onKeyUp(keyCode, event);
    }
    
    @Override
	protected void onResume() {
		Analytics.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		Analytics.onPause(this);
		super.onPause();
	}
}
