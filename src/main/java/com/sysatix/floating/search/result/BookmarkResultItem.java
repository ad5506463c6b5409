/*
 * Shows a browser bookmark as a row with its title and URL both bolded, and opens the URL on tap.
 * getView fills the bookmark layout with the title, the URL held in data and an optional icon.
 * open builds a VIEW intent for that URL and pins it to the browser given through
 * setBrowserPackage when that browser is still installed. Otherwise the system picks the handler.
 */
package com.sysatix.floating.search.result;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sysatix.floating.search.R;
import com.sysatix.floating.search.source.SearchSource;
import com.sysatix.floating.search.util.BrowserUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BookmarkResultItem extends SearchResultItem {
    /**
     * Package of the source browser; null until setBrowserPackage is called.
     */
    private String browserPackage;

    public BookmarkResultItem(String query, SearchSource source) {
        super(5, query, source);
    }

    public void setBrowserPackage(String packageName) {
        browserPackage = packageName;
    }

    @Override
    public View getView(Context context, View convertView) {
        View view = convertView;

        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.search_item_bookmark, null);
        }

        TextView titleText = (TextView) view.findViewById(R.id.bookmark_title);
        TextView urlText = (TextView) view.findViewById(R.id.bookmark_url);
        ImageView iconView = (ImageView) view.findViewById(R.id.bookmark_icon);

        SpannableString spannableTitle = new SpannableString(title);
        SpannableString spannableData = new SpannableString(data);

        // Bold every case-insensitive occurrence of the query in title and URL.
        Pattern p = Pattern
                .compile("(?i)" + Pattern.quote(String.valueOf(getQuery())));
        Matcher matcherTitle = p.matcher(spannableTitle);
        // One pattern feeds two independent matchers, so query "news" bolds hits in the title and
        // separately in the URL, e.g. [8,12) in "bbc.com/news".
        Matcher matcherData = p.matcher(spannableData);
        while (matcherTitle.find()) {
            int start = matcherTitle.start();
            int end = matcherTitle.end();
            spannableTitle.setSpan(new StyleSpan(Typeface.BOLD), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        while (matcherData.find()) {
            int start = matcherData.start();
            int end = matcherData.end();
            spannableData.setSpan(new StyleSpan(Typeface.BOLD), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        titleText.setText(spannableTitle);
        urlText.setText(spannableData);

        if (icon != null) {
            iconView.setImageDrawable(icon);
        }

        return view;
    }

    @Override
    public void open(final Context context) {
        super.open(context);

        String url = data;

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Uri.parse does not validate its input, so a malformed URL only fails at launch when no
        // activity accepts it, which the catch below handles.
        intent.setData(Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Prefer the browser the bookmark came from, if it is still installed.
        if (BrowserUtils.isPackageInstalled(context, browserPackage)) {
            intent.setPackage(browserPackage);
        }

        try {
            // If no app can view the URL, ActivityNotFoundException is caught and a long toast is
            // shown instead of a crash; super.open has already recorded history and analytics by
            // then.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(context, R.string.bookmark_no_app, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public String getTypeName() {
        return "bookmark";
    }
}
