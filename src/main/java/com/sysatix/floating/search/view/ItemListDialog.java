/*
 * Dialog listing the available search engines, with the current one checked. onCreate loads the
 * list and attaches the adapter and click listener, and show works out which row to check.
 */
package com.sysatix.floating.search.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.sysatix.floating.search.AppSettings;
import com.sysatix.floating.search.R;
import com.sysatix.floating.search.engine.Notifier;
import com.sysatix.floating.search.engine.SearchEngineFactory;

import java.util.List;

public class ItemListDialog extends Dialog {
	private Context context;
	private TextView titleView;
	private ListView listView;
	List items;
	private ItemAdapter adapter;

	public ItemListDialog(Context context) {
		super(context, R.style.Theme_Confirm_Dialog);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_dialog_list);
		getWindow().setBackgroundDrawableResource(R.drawable.dialog_background_light);
		setCanceledOnTouchOutside(true);
		items = SearchEngineFactory.getSearchEngines(context);
		titleView = (TextView) findViewById(R.id.title);
		listView = (ListView) findViewById(R.id.list);
		adapter = new ItemAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ItemClickListener(this));
	}

	@Override
	public void setTitle(int resId) {
		titleView.setText(resId);
	}

	@Override
	public void show() {
		// super.show runs onCreate on the first show, so items, the adapter and the title view
		// exist before the loop below uses them.
		super.show();
		String currentSearchEngine = AppSettings.getInstance().getCurrentSearchEngine();
		// Stays -1 when no entry id matches, leaving every row unchecked. Example: ids [a, b, c]
		// with current b gives 1.
		int selectedIndex = -1;
		for (Object item : items) {
			Notifier notifier = (Notifier) item;
			selectedIndex = notifier.getId().equals(currentSearchEngine) ? items.indexOf(notifier) : selectedIndex;

		}
		setTitle(R.string.search_engine);
		adapter.setSelectedIndex(selectedIndex);
		adapter.notifyDataSetChanged();
	}

}
