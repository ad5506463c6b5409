/*
 * Shows an installed app as a search row and launches it on tap. getView reuses or inflates the
 * content layout, bolds each query match in the title and puts a square icon after the text. open
 * lets the base class record history and analytics first, then treats data as a package name and
 * asks the package manager for its launch intent.
 */
package com.sysatix.floating.search.result;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sysatix.floating.search.R;
import com.sysatix.floating.search.source.SearchSource;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppResultItem extends SearchResultItem {
    public AppResultItem(String query, SearchSource source) {
        super(1, query, source);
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
        // With query "ma" and title "Maps Gmail", find() hits [0,2) and [6,8), so "Ma" and "ma"
        // both turn bold; Pattern.quote keeps characters such as "." literal.
        Matcher m = p.matcher(spannable);
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        titleText.setText(spannable);

        int size = context.getResources().getDimensionPixelSize(R.dimen.search_item_icon_size);
        if (icon != null) {
            // setCompoundDrawables draws with the drawable's current bounds, so they are set here
            // to a square of the icon-size dimension.
            icon.setBounds(new Rect(0, 0, size, size));
        }
        titleText.setCompoundDrawables(null, null, icon, null);

        return view;
    }

    @Override
    public void open(Context context) {
        super.open(context);

        String packageName = data;

        if (!TextUtils.isEmpty(packageName)) {
            PackageManager pm = context.getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage(packageName);
            // A null intent means the package has no launchable activity, and the tap then ends
            // after the history and analytics step.
            if (intent != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    @Override
    public String getTypeName() {
        return "app";
    }
}
