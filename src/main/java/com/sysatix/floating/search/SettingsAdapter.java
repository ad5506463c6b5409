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

    public SettingsAdapter(SettingsActivity settingsActivity, Context context, int resource, int textViewResourceId, List list) {
        super(context, resource, textViewResourceId, list);
        this.settingsActivity = settingsActivity;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        CheckableLinearLayout row;
        if (view == null) {
            // The layout is inflated with no parent, so its layout params are set by hand.
            row = (CheckableLinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.settings_list_item_checkbox, null);
            row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else
        {
            row = (CheckableLinearLayout)view;
        }
        CheckedItem item = (CheckedItem)getItem(position);
        row.setChecked(item.checked);
        ((CheckedTextView)row.findViewById(R.id.text)).setText(settingsActivity.titleResForType(item.name));
        ImageView iconView = (ImageView)row.findViewById(R.id.icon);
        ImageView handleView = (ImageView)row.findViewById(R.id.drag_handle);
        // the suggestion entry shows neither image
        if (item.name.equals(SearchType.SEARCH_SUGGESTION.toString()))
        {
            handleView.setVisibility(View.GONE);
            iconView.setVisibility(View.GONE);
            return row;
        } else
        {
            // Recycled rows may come from the suggestion entry with both images hidden, so every
            // other entry sets them back to visible.
            handleView.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.VISIBLE);
            return row;
        }
    }
}
