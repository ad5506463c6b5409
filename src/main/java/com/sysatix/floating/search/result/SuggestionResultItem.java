/*
 * Renders a search-history suggestion with a delete icon and bolded query matches. getView binds a
 * new SuggestionClickListener to the delete icon on every bind, so a recycled row deletes the
 * suggestion it currently shows. open runs the shared history and analytics step, then removes the
 * same title from the source's history.
 */
package com.sysatix.floating.search.result;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysatix.floating.search.R;
import com.sysatix.floating.search.source.SearchSource;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SuggestionResultItem extends SearchResultItem {
    public SuggestionResultItem(String query, SearchSource source) {
        super(6, query, source);
    }

    @Override
    public View getView(Context context, View convertView) {
        View view = convertView;

        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.search_item_suggestion, null);
        }

        ImageView clear = (ImageView) view.findViewById(R.id.suggestion_delete);

        // Each bind replaces the previous listener; the listener holds this item, so its title and
        // source decide what is deleted.
        clear.setOnClickListener(new SuggestionClickListener(this));

        TextView titleText = (TextView) view.findViewById(R.id.suggestion_title);

        SpannableString spannable = new SpannableString(title);
        // Bold every case-insensitive occurrence of the query.
        Pattern p = Pattern
                .compile("(?i)" + Pattern.quote(String.valueOf(getQuery())));
        Matcher m = p.matcher(spannable);
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        titleText.setText(spannable);

        Drawable d = icon;
        int height = context.getResources().getDimensionPixelSize(R.dimen.search_item_icon_size);
        int width = context.getResources().getDimensionPixelSize(R.dimen.search_item_icon_width);

        if (d != null) {
            d.setBounds(new Rect(0, 0, width, height));
        }

        titleText.setCompoundDrawables(d, null, null, null);

        return view;
    }

    @Override
    public void open(Context context) {
        super.open(context);

        // Runs after super.open, which passed this same title to addQuery; this line then hands it
        // to removeHistory.
        source.getHistory().removeHistory(title);
    }

    @Override
    public String getTypeName() {
        // The plural "suggestions" is the tag sent with click_search for these rows.
        return "suggestions";
    }
}
