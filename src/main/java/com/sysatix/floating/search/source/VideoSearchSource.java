package com.sysatix.floating.search.source;

import android.content.Context;
import android.provider.MediaStore.Video.Media;

import com.sysatix.floating.search.result.LabelResultItem;
import com.sysatix.floating.search.result.MoreResultItem;
import com.sysatix.floating.search.util.BrowserUtils;

import java.util.ArrayList;

/**
 * Finds videos whose title, artist or album contains the keyword in external MediaStore storage.
 * Results appear as a label row, then the items, then a "more" row when the list is cut short.
 */
public class VideoSearchSource extends SearchSource {
    public VideoSearchSource(Context context, SearchCallback callback) {
        super(context, callback);
    }

    String query;

    @Override
    public void search(String keyword) {
        // Wrapping the keyword in % lets LIKE match it anywhere, so "cat" becomes "%cat%" and
        // matches "Concatenate".
        String keywordForSQL = "%" + keyword + "%";

        // VideoQueryHandler reads this when it builds items, so each row can bold the text the
        // user typed.
        query = keyword;

        searching = true;

        // The incremented query id is passed as cookie so stale results can be ignored.
        VideoQueryHandler queryHandler = new VideoQueryHandler(this, context.getContentResolver());
        // The same pattern fills all three placeholders. Results are ordered by title.
        queryHandler.startQuery(
                103,
                ++latestRequestId,
                Media.EXTERNAL_CONTENT_URI,
                null,
                Media.TITLE + " like ? OR " + Media.ARTIST + " like ? OR " +
                        Media.ALBUM + " like ? ",
                new String[]{keywordForSQL, keywordForSQL, keywordForSQL},
                Media.TITLE);
    }

    @Override
    public int getResultCount() {
        // When there are no results there is no label either, so an empty source takes up no rows.
        if (results.size() == 0) {
            return 0;
        }

        // One extra row for the label (the "more" row replaces the last result).
        if (results.size() >= maxVisible && limited) {
            // With maxVisible 4 and limited, 4 or more results give 5 rows: the label, 3 videos and
            // "more".
            return maxVisible + 1;
        } else {
            return results.size() + 1;
        }
    }

    @Override
    public ArrayList buildResultList() {
        ArrayList list = new ArrayList();

        // This branch logic matches getResultCount, so the list size always equals that count.
        if (getResultCount() != 0) {
            LabelResultItem label = new LabelResultItem();
            label.title = context.getString(BrowserUtils.getSourceTitleRes(getSourceType()));
            list.add(label);

            if (results.size() >= maxVisible && limited) {
                // Stopping at maxVisible - 1 leaves room for the "more" row. For maxVisible 4 that is 3
                // videos.
                for (int i = 0; i < (maxVisible - 1); i++) {
                    list.add(results.get(i));
                }
                list.add(new MoreResultItem(this));
            } else {
                list.addAll(results);
            }
        }
        return list;
    }

    @Override
    public SearchType getSourceType() {
        return SearchType.SEARCH_VIDEO;
    }
}
