package com.sysatix.floating.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.sysatix.floating.search.source.SearchType;
import com.mobeta.android.dslv.CheckableLinearLayout;

import java.util.List;

/**
 * Adapter for the settings list. Each row is a CheckableLinearLayout that shows a CheckedItem's
 * check state and title, plus an icon and a handle for every entry except the suggestion entry.
 */
class SettingsAdapter extends ArrayAdapter {
    final SettingsActivity settingsActivity;

    public SettingsAdapter(SettingsActivity settingsactivity, Context context, int i, int j, List list) {
        super(context, i, j, list);
        settingsActivity = settingsactivity;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        CheckableLinearLayout initialview;
        if (view == null) {
            // The layout is inflated with no parent, so its layout params are set by hand: -1 is
            // MATCH_PARENT width and -2 is WRAP_CONTENT height.
            initialview = (CheckableLinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.settings_list_item_checkbox, null);
            initialview.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        } else
        {
            initialview = (CheckableLinearLayout)view;
        }
        CheckedItem item = (CheckedItem)getItem(i);
        initialview.setChecked(item.checked);
        ((CheckedTextView)initialview.findViewById(R.id.text)).setText(settingsActivity.titleResForType(item.name));
        ImageView iconView = (ImageView)initialview.findViewById(R.id.icon);
        ImageView handleView = (ImageView)initialview.findViewById(R.id.drag_handle);
        // the suggestion entry shows neither image
        if (item.name.equals(SearchType.SEARCH_SUGGESTION.toString()))
        {
            handleView.setVisibility(8);
            iconView.setVisibility(8);
            return initialview;
        } else
        {
            // Recycled rows may come from the suggestion entry with both images hidden, so every
            // other entry sets them back to visible (0).
            handleView.setVisibility(0);
            iconView.setVisibility(0);
            return initialview;
        }
    }
}
