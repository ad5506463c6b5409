/*
 * List adapter for SuggestionItem rows, with a separate layout for label, content and clear rows.
 * Label rows are disabled, so clicks on them are not delivered. Each row's view is tagged with its
 * item, which click handling reads back.
 */
package com.sysatix.floating.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class SuggestionAdapter extends BaseAdapter {

	public SuggestionAdapter(Context context, List list) {
		this.context = context;
		items = list;
	}

	/**
	 * Replaces the list reference outright, without copying it, and redraws the rows.
	 */
	public void setItems(List list) {
		items = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0L;
	}

	@Override
	public int getViewTypeCount() {
		// Three view types keep recycled views matched to their layout: label is 0, content 1 and
		// clear 2.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		SuggestionItem item = (SuggestionItem) getItem(position);
		switch (item.getType()) {
		default:
			return 1;
		case LABEL:
			return 0;
		case CONTENT:
			return 1;
		case CLEAR:
			return 2;
		}
	}

	@Override
	public boolean isEnabled(int position) {
		return ((SuggestionItem) getItem(position)).getType() != SuggestionType.LABEL;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		SuggestionItem item = (SuggestionItem) getItem(position);
		// Only new views are inflated, since a recycled view of the same type already has the
		// right layout.
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			int viewType = getItemViewType(position);
			switch (viewType) {
			case 1:
				view = inflater.inflate(R.layout.search_item_content, null);
				break;

			case 0:
				view = inflater.inflate(R.layout.search_item_label, null);
				break;
			case 2:
				view = inflater.inflate(R.layout.suggestion_item_clear, null);
				break;

			default:
				break;
			}
		}
		((TextView) view.findViewById(R.id.title)).setText(item
				.getText());
		view.setTag(getItem(position));
		return view;
	}

	private Context context;
	private List items;
}
