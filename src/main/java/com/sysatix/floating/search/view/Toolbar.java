/*
 * Inflates the toolbar's four text items and shares one click listener among them. Maps and market
 * items are hidden when their packages are not installed.
 */
package com.sysatix.floating.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysatix.floating.search.R;
import com.sysatix.floating.search.util.BrowserUtils;

public class Toolbar extends LinearLayout {
	private TextView searchView;
	private TextView settingsView;
	private TextView marketView;
	private TextView mapsView;

	public Toolbar(Context context) {
		super(context);
	}

	public Toolbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public Toolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		View view = LayoutInflater.from(getContext()).inflate(R.layout.floating_view_header_toolbar, this);
		searchView = (TextView) view.findViewById(R.id.toolbar_search);
		marketView = (TextView) view.findViewById(R.id.toolbar_market);
		mapsView = (TextView) view.findViewById(R.id.toolbar_maps);
		settingsView = (TextView) view.findViewById(R.id.toolbar_settings);
		// The item is hidden, not removed, when the package is missing, so it keeps its field and
		// still receives the listener.
		if (!BrowserUtils.isPackageInstalled(getContext(), "com.google.android.apps.maps")) {
			mapsView.setVisibility(GONE);
		}
		if (!BrowserUtils.isPackageInstalled(getContext(), "com.android.vending")) {
			marketView.setVisibility(GONE);
		}
	}

	/**
	 * One listener serves all four items, so it must tell them apart by view. This needs
	 * onFinishInflate to have run and release not to have run.
	 */
	public void setItemClickListener(View.OnClickListener listener) {
		searchView.setOnClickListener(listener);
		mapsView.setOnClickListener(listener);
		marketView.setOnClickListener(listener);
		settingsView.setOnClickListener(listener);
	}

	/**
	 * Drops the item references; setItemClickListener cannot be called after this.
	 */
	public void release() {
		searchView = null;
		mapsView = null;
		marketView = null;
		settingsView = null;
	}
}
