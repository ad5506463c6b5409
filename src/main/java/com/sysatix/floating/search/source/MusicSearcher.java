package com.sysatix.floating.search.source;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Audio.Media;

import com.sysatix.floating.search.result.MusicResultItem;
import com.sysatix.floating.search.result.SearchResultItem;

import java.util.ArrayList;

/**
 * Music on external storage whose title, artist or album holds the query. A row's data is the
 * file's path.
 */
public class MusicSearcher extends SearchSource {

	public MusicSearcher(Context context, SearchCallback callback) {
		super(context, callback);
	}

	@Override
	protected ArrayList find(String query) {
		ArrayList items = new ArrayList();
		String param = "%" + query + "%";
		Cursor cursor = context.getContentResolver().query(Media.EXTERNAL_CONTENT_URI,
				new String[] { Media.DATA, Media.TITLE },
				Media.TITLE + " like ? OR " + Media.ARTIST + " like ? OR " + Media.ALBUM + " like ?",
				new String[] { param, param, param }, Media.TITLE);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				SearchResultItem item = new MusicResultItem(query, this);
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
		return SearchType.SEARCH_MUSIC;
	}
}
