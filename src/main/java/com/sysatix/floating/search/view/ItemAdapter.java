/*
 * Adapter that shows the dialog's search engine entries as checkable rows. Each row displays its
 * entry's name, is checked when its position matches the selected index, and carries the entry in
 * its tag for the click listener.
 */
package com.sysatix.floating.search.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.sysatix.floating.search.R;
import com.sysatix.floating.search.engine.Notifier;

class ItemAdapter extends BaseAdapter {
	final ItemListDialog dialog;
	/**
	 * Starts at 0, so the first row shows as checked until ItemListDialog.show sets the real
	 * index; -1 leaves every row unchecked.
	 */
	private int selectedIndex;

	ItemAdapter(ItemListDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public int getCount() {
		return dialog.items.size();
	}

	@Override
	public Object getItem(int position) {
		return dialog.items.get(position);
	}

	@Override
	public long getItemId(int id) {
		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		CheckedTextView textView;
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(dialog.getContext());
			// Recycled rows are reused, so the text, check state and tag are set again on every
			// call.
			view = inflater.inflate(R.layout.common_dialog_list_item, null);
		}
		textView = (CheckedTextView) view;
		Notifier notifier = (Notifier) getItem(position);
		textView.setText(notifier.getName());
		if (position == selectedIndex) {
			textView.setChecked(true);
		} else {
			textView.setChecked(false);
		}
		textView.setTag(notifier);
		return textView;
	}

	public void setSelectedIndex(int index) {
		selectedIndex = index;
	}
}
