/*
 * Makes a tapped search engine row the current engine in AppSettings, reading the entry from the
 * row's tag, and closes the dialog.
 */
package com.sysatix.floating.search.view;

import android.view.View;
import android.widget.AdapterView;

import com.sysatix.floating.search.AppSettings;
import com.sysatix.floating.search.engine.Notifier;

class ItemClickListener implements AdapterView.OnItemClickListener {

	final ItemListDialog dialog;

	ItemClickListener(ItemListDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Notifier notifier = (Notifier) view.getTag();
		AppSettings.getInstance().setCurrentSearchEngine(notifier.getId());
		dialog.dismiss();
	}

}
