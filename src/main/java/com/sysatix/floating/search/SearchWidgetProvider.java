/*
 * Builds each home-screen widget so that tapping its search button starts SearchActivity with the
 * widget_action action. SearchActivity then opens the floating search window tagged as coming from
 * the widget.
 */
package com.sysatix.floating.search;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class SearchWidgetProvider extends AppWidgetProvider {
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		for (int i = 0; i < appWidgetIds.length; i++) {
			int appWidgetId = appWidgetIds[i];
			updateWidget(context, appWidgetManager, appWidgetId);
		}
	}

	static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
		RemoteViews rv = new RemoteViews(context.getPackageName(),
				R.layout.appwidget_layout);
		
		Intent i = new Intent();
        i.setClass(context, SearchActivity.class);
		i.setAction("widget_action");
		// With request code 0 and no flags, every widget gets an equal intent and so shares one
		// PendingIntent.
		rv.setOnClickPendingIntent(R.id.searchButton, PendingIntent.getActivity(context, 0, i, 0));

		appWidgetManager.updateAppWidget(appWidgetId, rv);
	}
}
