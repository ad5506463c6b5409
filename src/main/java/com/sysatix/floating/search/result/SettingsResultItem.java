/*
 * Shows a system settings screen as a row and opens it on tap. data holds an intent action string.
 * open starts an activity for that action; if that fails for the airplane-mode action, it retries
 * with the wireless settings screen. getView bolds query matches and places an icon before the
 * title.
 */
package com.sysatix.floating.search.result;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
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

public class SettingsResultItem extends SearchResultItem {
    public SettingsResultItem(String query, SearchSource source) {
        super(10, query, source);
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
        int width = context.getResources().getDimensionPixelSize(R.dimen.search_item_icon_width);

        if (d != null) {
            d.setBounds(new Rect(0, 0, width, height));
        }

        titleText.setCompoundDrawables(d, null, null, null);

        return view;
    }

    @Override
    public void open(Context context) {
        // History and analytics are written before any launch, so they are recorded even when both
        // launches below fail.
        super.open(context);

        String action = data;

        // Only the action drives resolution, with no data or component, e.g.
        // Settings.ACTION_WIFI_SETTINGS opens whichever activity declares that action.
        Intent intent = new Intent(action);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // Any exception lands here, not only ActivityNotFoundException; for actions other than
            // airplane mode the tap ends with just this stack trace and no message to the user.
            e.printStackTrace();
            // Fall back to the wireless settings screen when airplane mode settings are missing.
            if (action.equals(Settings.ACTION_AIRPLANE_MODE_SETTINGS)) {
                intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // This second start is not wrapped in a try, so a failure here propagates to the
                // caller of open.
                context.startActivity(intent);
            }
        }
    }

    @Override
    public String getTypeName() {
        return "settings";
    }
}
