/*
 * Builds the home-screen widget through the shadow AppWidgetManager and checks that tapping its
 * search button starts SearchActivity with the action string "widget_action".
 */
package com.sysatix.floating.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchWidgetProviderTest {

	@Test
	public void theWidgetsButtonStartsTheSearchWithTheWidgetAction() {
		AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
		int id = shadowOf(manager).createWidget(SearchWidgetProvider.class, R.layout.appwidget_layout);
		// createWidget runs the provider's update, so this view is the layout the provider filled
		// in, with its click intent already attached.
		FrameLayout widget = (FrameLayout) shadowOf(manager).getViewFor(id);
		widget.findViewById(R.id.searchButton).performClick();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(new ComponentName(RuntimeEnvironment.getApplication(), SearchActivity.class), started.getComponent());
		assertEquals("widget_action", started.getAction());
	}
}
