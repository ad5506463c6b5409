/*
 * Runs SearchWebActivity through one page load. The url extra is loaded, and progress from the
 * chrome client shows a bar sized to the percentage that hides again when the page finishes. The
 * tag extra decides which links stay inside the WebView. Other links are handed to another app, or
 * dropped when no app takes them, and Back brings the floating search window back.
 */
package com.sysatix.floating.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchWebActivityTest {
	private final Host host = new Host();

	@After
	public void stop() {
		host.stop();
	}

	@Test
	public void loadsTheResultsKeepsTheEnginesLinksAndBackReopensTheSearchWindow() {
		// Starts the app first, so there is a search window for Back to reopen.
		host.launch(null);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchWebActivity.class)
				.putExtra("url", "https://www.google.com/search?q=fox").putExtra("tag", "google.com/search");
		SearchWebActivity activity = Robolectric.buildActivity(SearchWebActivity.class, intent).setup().get();
		WebView web = (WebView) activity.findViewById(R.id.web_view);
		assertEquals("https://www.google.com/search?q=fox", shadowOf(web).getLastLoadedUrl());

		WebViewClient client = shadowOf(web).getWebViewClient();
		client.onPageStarted(web, "https://www.google.com/search?q=fox", null);
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
		host.run(1000);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.progressbar).getVisibility());
		// The bar covers 40% of its width.
		activity.progressView.onDraw(new Canvas());
		// 40 percent of the 320-pixel view puts the drawable's right edge at 128.
		assertEquals(320, activity.progressView.getWidth());
		assertEquals(128, activity.progressView.getDrawable().getBounds().right);
		client.onPageFinished(web, "https://www.google.com/search?q=fox");
		assertEquals(View.GONE, activity.findViewById(R.id.progressbar).getVisibility());

		// The next-page link still contains the tag "google.com/search", so the WebView loads it
		// itself and the method returns false.
		assertFalse(client.shouldOverrideUrlLoading(web, "https://www.google.com/search?q=fox&start=10"));
		assertTrue(client.shouldOverrideUrlLoading(web, "https://example.org/fox"));
		Intent outside = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, outside.getAction());
		assertEquals(Uri.parse("https://example.org/fox"), outside.getData());
		// A link that no app takes is dropped.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// With activity checking on, an intent that no activity resolves cannot start, and the
		// client still reports the link as handled.
		assertTrue(client.shouldOverrideUrlLoading(web, "https://example.org/fox"));

		activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		host.run(1000);
		assertTrue(Host.shown(1));
	}
}
