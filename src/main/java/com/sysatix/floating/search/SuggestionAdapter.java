package com.sysatix.floating.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Shows SuggestionItems using three row layouts: label, content and clear.
 */
public class SuggestionAdapter extends BaseAdapter {

	public SuggestionAdapter(Context context, List list) {
		this.context = context;
		items = list;
	}

	public void setItems(List list) {
		items = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Every row has id 0. Rows are found through their view tag, not their id.
		return 0L;
	}

	@Override
	public int getViewTypeCount() {
		// This must equal the number of distinct values returned by getItemViewType (0, 1 and 2),
		// or the ListView cannot recycle rows correctly.
		return 3;
	}

	@Override
	public int getItemViewType(int i) {
		SuggestionItem suggestionitem = (SuggestionItem) getItem(i);
		switch (suggestionitem.getType()) {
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
	public boolean isEnabled(int i) {
		return ((SuggestionItem) getItem(i)).getType() != SuggestionType.LABEL;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		SuggestionItem suggestionitem = (SuggestionItem) getItem(i);
		// A recycled view always has this row's view type, so a non-null view never needs
		// re-inflating.
		if (view == null) {
			LayoutInflater layoutinflater = LayoutInflater.from(context);
			int j = getItemViewType(i);
			switch (j) {
			case 1:
				view = layoutinflater.inflate(R.layout.search_item_content, null);
				break;

			case 0:
				view = layoutinflater.inflate(R.layout.search_item_label, null);
				break;
			case 2:
				view = layoutinflater.inflate(R.layout.suggestion_item_clear, null);
				break;

			default:
				break;
			}
		}
		((TextView) view.findViewById(R.id.title)).setText(suggestionitem
				.getText());
		// ItemClickListener reads this tag back to find the clicked SuggestionItem.
		view.setTag(getItem(i));
		return view;
	}

	private Context context;
	private List items;
}
