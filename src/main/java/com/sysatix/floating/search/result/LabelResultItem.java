/*
 * Renders a section heading that shows only its title in the label layout and does nothing on tap.
 */
package com.sysatix.floating.search.result;

import com.sysatix.floating.search.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class LabelResultItem extends SearchResultItem {
    public LabelResultItem() {
        // Labels carry no query and no source; the base open dereferences source, which is why
        // this class replaces open with an empty body.
        super(8, null, null);
    }

    @Override
    public View getView(final Context context, View convertView) {
        View view = convertView;

        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.search_item_label, null);
        }

        TextView titleText = (TextView) view.findViewById(R.id.title);

        titleText.setText(title);

        // Clears compound drawables so a recycled view shows no icon.
        titleText.setCompoundDrawables(null, null, null, null);

        return view;
    }

    // Section labels are not clickable.
    @Override
    public void open(Context context) {

    }

    @Override
    public String getTypeName() {
        return "label";
    }
}
