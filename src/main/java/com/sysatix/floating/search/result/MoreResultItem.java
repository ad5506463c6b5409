/*
 * Supplies the trailing "more" row that a source appends when it holds more hits than it shows.
 * The row always shows the fixed "more" string. A tap hands control back to the owning source
 * through openMore, and the analytics tag is derived from that source's type.
 */
package com.sysatix.floating.search.result;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sysatix.floating.search.R;
import com.sysatix.floating.search.source.SearchSource;

public class MoreResultItem extends SearchResultItem {
    public MoreResultItem(SearchSource source) {
        super(9, null, source);
    }

    @Override
    public View getView(final Context context, View convertView) {
        View view = convertView;

        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.search_item_more, null);
        }

        TextView titleText = (TextView) view.findViewById(R.id.title);

        titleText.setText(R.string.more);

        titleText.setCompoundDrawables(null, null, null, null);

        return view;
    }

    @Override
    public void open(Context context) {
        // Skips super.open, so tapping this row adds nothing to history and logs no click_search
        // event.
        source.openMore();
    }

    @Override
    public String getTypeName() {
        String typeName;
        // Each listed source type gets its own tag, e.g. SEARCH_VIDEO gives "more_video"; any type
        // not listed falls to plain "more".
        switch (source.getSourceType()) {
            case SEARCH_APP:
                typeName = "more_app";

                break;
            case SEARCH_CONTACT:
                typeName = "more_contact";

                break;
            case SEARCH_SUGGESTION:
                typeName = "more_suggestion";

                break;
            case SEARCH_CALENDAR:
                typeName = "more_calendar";

                break;
            case SEARCH_BOOKMARK:
                typeName = "more_bookmark";

                break;
            case SEARCH_SETTING:
                typeName = "more_setting";

                break;
            case SEARCH_MUSIC:
                typeName = "more_music";

                break;
            case SEARCH_VIDEO:
                typeName = "more_video";

                break;
            default:
                typeName = "more";
        }
        return typeName;
    }
}
