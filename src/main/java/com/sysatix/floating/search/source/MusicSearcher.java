/*
 * Searches the audio of the external media store and turns each matching track into a music row.
 */
package com.sysatix.floating.search.source;

import android.content.Context;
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
        // Matches on any of three columns, so a song whose artist holds the query is found even
        // when its title does not; rows are sorted by title.
        return queryItems(Media.EXTERNAL_CONTENT_URI, query, Media.DATA, Media.TITLE,
                Media.TITLE, Media.ARTIST, Media.ALBUM);
    }

    @Override
    protected SearchResultItem newItem(String query) {
        // Each row keeps the query and a reference to this source.
        return new MusicResultItem(query, this);
    }

    @Override
    public SearchType getSourceType() {
        return SearchType.SEARCH_MUSIC;
    }
}
