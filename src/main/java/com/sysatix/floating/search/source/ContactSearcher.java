package com.sysatix.floating.search.source;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.Contacts;

import com.sysatix.floating.search.result.ContactResultItem;
import com.sysatix.floating.search.result.SearchResultItem;

import java.util.ArrayList;

/**
 * Contacts whose display name holds the query. A row's data is the contact id.
 */
public class ContactSearcher extends SearchSource {

	public ContactSearcher(Context context, SearchCallback callback) {
		super(context, callback);
	}

	@Override
	protected ArrayList find(String query) {
		ArrayList items = new ArrayList();
		Cursor cursor = context.getContentResolver().query(Contacts.CONTENT_URI,
				new String[] { Contacts._ID, Contacts.DISPLAY_NAME },
				Contacts.DISPLAY_NAME + " like ?", new String[] { "%" + query + "%" },
				Contacts.DISPLAY_NAME);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				SearchResultItem item = new ContactResultItem(query, this);
				item.data = cursor.getString(0);
				item.title = cursor.getString(1);
				items.add(item);
			}
			cursor.close();
		}
		return items;
	}

	@Override
	public SearchType getSourceType() {
		return SearchType.SEARCH_CONTACT;
	}
}
