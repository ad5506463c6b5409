/*
 * Shows an audio file as a row and opens it in a player. getView bolds query matches in the title
 * and draws a square icon after it. open treats data as a file path, takes a MIME type from its
 * extension, and sends a VIEW intent carrying a file URI and that type so apps can be matched by
 * type.
 */
package com.sysatix.floating.search.result;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sysatix.floating.search.R;
import com.sysatix.floating.search.MimeTypes;
import com.sysatix.floating.search.source.SearchSource;
import com.sysatix.floating.search.util.BrowserUtils;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MusicResultItem extends SearchResultItem {
    public MusicResultItem(String query, SearchSource source) {
        super(3, query, source);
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
        int size = context.getResources().getDimensionPixelSize(R.dimen.search_item_icon_size);

        if (d != null) {
            d.setBounds(new Rect(0, 0, size, size));
        }

        titleText.setCompoundDrawables(null, null, d, null);

        return view;
    }

    @Override
    public void open(Context context) {
        super.open(context);

        // The type comes only from the extension of the path, via BrowserUtils.getExtension then
        // MimeTypes.getMimeType; the item's mimeType field is not read here.
        String mime = MimeTypes.getMimeType(BrowserUtils.getExtension(data));

        // Builds a file-scheme URI from the path in data.
        Uri uri = Uri.fromFile(new File(data));

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // setDataAndType sets both together, since separate setData and setType calls each clear
        // the other's value.
        intent.setDataAndType(uri, mime);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }

    @Override
    public String getTypeName() {
        return "music";
    }
}
