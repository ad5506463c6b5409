/*
 * Searches the contacts provider for display names that contain the query, and turns each match
 * into a contact row.
 */
package com.sysatix.floating.search.source;

import android.content.Context;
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
        // Reads _ID as the row's data and DISPLAY_NAME as its title, and matches and sorts on
        // DISPLAY_NAME only; queryItems calls newItem once for each cursor row.
        return queryItems(Contacts.CONTENT_URI, query, Contacts._ID, Contacts.DISPLAY_NAME, Contacts.DISPLAY_NAME);
    }

    @Override
    protected SearchResultItem newItem(String query) {
        // Each row keeps the query and a reference to this source.
        return new ContactResultItem(query, this);
    }

    @Override
    public SearchType getSourceType() {
        return SearchType.SEARCH_CONTACT;
    }
}
