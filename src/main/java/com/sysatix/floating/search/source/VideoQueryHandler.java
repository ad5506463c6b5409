/*
 * Receives the asynchronous MediaStore video query started by VideoSearchSource and turns its rows
 * into result items. A reply whose cookie differs from the source's latest request id is dropped,
 * so an older query cannot overwrite newer results. A current reply writes the items, paging
 * fields and searching flag into the source. It then notifies the callback with a SearchResult
 * that carries only the type.
 */
package com.sysatix.floating.search.source;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore.Video.Media;

import com.sysatix.floating.search.R;
import com.sysatix.floating.search.result.SearchResultItem;
import com.sysatix.floating.search.result.VideoResultItem;

import java.util.ArrayList;

class VideoQueryHandler extends AsyncQueryHandler {
    final VideoSearchSource owner;

    public VideoQueryHandler(VideoSearchSource owner, ContentResolver cr) {
        super(cr);

        this.owner = owner;
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        super.onQueryComplete(token, cookie, cursor);

        // A newer query has been started; drop these results.
        if (((Long) cookie).intValue() != owner.latestRequestId) {
            // Stale cursors are closed before the early return so they are not leaked.
            if (cursor != null) {
                cursor.close();
            }
            return;
        }

        SearchResult result = new SearchResult();
        result.type = SearchType.SEARCH_VIDEO;

        if (cursor != null && cursor.moveToFirst()) {
            ArrayList results = new ArrayList();

            // One Drawable instance is shared by every item in the batch, so bounds set in any
            // row's getView apply to all of them.
            Drawable icon = owner.context.getResources().getDrawable(R.drawable.ic_video);

            do {
                SearchResultItem item = new VideoResultItem(owner.query, owner);

                // getColumnIndexOrThrow throws IllegalArgumentException if the provider omits a
                // column, which aborts the whole batch.
                item.title = cursor.getString(cursor.getColumnIndexOrThrow(Media.TITLE));
                item.data = cursor.getString(cursor.getColumnIndexOrThrow(Media.DATA));
                item.mimeType = cursor.getString(cursor.getColumnIndexOrThrow(Media.MIME_TYPE));

                item.icon = icon;

                results.add(item);
            } while (cursor.moveToNext());
            cursor.close();

            owner.results = results;
            // limited is always true after a non-empty cursor. With maxVisible 4, any batch of 4 or
            // more rows ends in a "more" row.
            owner.limited = true;
            owner.maxVisible = 4;
            owner.searching = false;

            if (owner.callback != null) {
                owner.callback.onSearchCompleted(result);
            }

        } else {
            // On no rows or a null cursor the old list is emptied in place, so getResultCount
            // returns 0 and buildResultList adds no label.
            owner.results.clear();
            owner.searching = false;
            if (cursor != null) {
                cursor.close();
            }

            if (owner.callback != null) {
                owner.callback.onSearchCompleted(result);
            }
        }
    }
}
