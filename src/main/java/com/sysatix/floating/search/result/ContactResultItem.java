/*
 * Displays a contact as a row and opens that contact's card. getView bolds each query match in the
 * contact name and places a square icon after the text. open parses data as the contact's numeric
 * id and sends a VIEW intent for the matching ContactsContract.Contacts URI.
 */
package com.sysatix.floating.search.result;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.provider.ContactsContract;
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

public class ContactResultItem extends SearchResultItem {
    public ContactResultItem(String query, SearchSource source) {
        super(2, query, source);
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
        // One square dimension serves both sides, the same sizing the app and music rows use.
        int size = context.getResources().getDimensionPixelSize(R.dimen.search_item_icon_size);

        if (d != null) {
            d.setBounds(new Rect(0, 0, size, size));
        }

        // End slot: the icon sits right of the name, while calendar, settings, suggestion and
        // video rows put theirs on the left.
        titleText.setCompoundDrawables(null, null, d, null);

        return view;
    }

    @Override
    public void open(Context context) {
        super.open(context);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Long.parseLong requires data to be the contact id in digits; for "17" the URI ends in
        // "/17". A non-numeric value throws NumberFormatException after the click was already
        // logged.
        intent.setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,
                Long.parseLong(data)));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public String getTypeName() {
        return "contact";
    }
}
