/*
 * Presents a calendar event as a row and opens it in a calendar viewer. getView bolds query
 * matches in the title and puts an icon before the text. open turns the event id kept in data into
 * a CalendarContract.Events content URI and sends a VIEW intent for it.
 */
package com.sysatix.floating.search.result;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sysatix.floating.search.R;
import com.sysatix.floating.search.source.SearchSource;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CalendarResultItem extends SearchResultItem {
    public CalendarResultItem(String query, SearchSource source) {
        super(7, query, source);
    }

    @Override
    public View getView(Context context, View convertView) {
        View view = convertView;

        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.search_item_content, null);
        }

        TextView titleText = (TextView) view.findViewById(R.id.title);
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
        // Width and height come from two separate dimensions, so unlike the app row the icon box
        // here can be rectangular.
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

        // data must hold a decimal event id; a non-numeric string makes parseInt throw
        // NumberFormatException after super.open has already logged the click.
        int eventId = Integer.parseInt(data);

        // For id 42 this gives the Events content URI with "/42" appended, which the VIEW intent
        // resolves to that single event.
        Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
        Intent intent = new Intent(Intent.ACTION_VIEW).setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }

    @Override
    public String getTypeName() {
        return "calendar";
    }
}
