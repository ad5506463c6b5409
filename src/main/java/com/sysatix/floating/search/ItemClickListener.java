package com.sysatix.floating.search;

import android.view.View;
import android.widget.AdapterView;

import com.sysatix.floating.search.result.SearchResultItem;

/**
 * Handles clicks from both the service's result list and its suggestion list. Views are matched by
 * identity.
 */
class ItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    ItemClickListener(PointService pointservice) {
        service = pointservice;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        if (adapterview == service.resultList) {
            // Rows the result adapter reports as disabled are ignored.
            if (((SearchResultAdapter) adapterview.getAdapter()).isEnabled(i)) {
                SearchResultItem searchresultitem = (SearchResultItem) view.getTag();
                // Result types 9 and 8 keep the search window open. Every other type hides it
                // before the item is opened.
                if (searchresultitem.getType() != 9 && searchresultitem.getType() != 8) {
                    service.hideSearchWindow(true);
                }
                searchresultitem.open(service.getApplicationContext());
            }
            return;
        }
        if (adapterview == service.suggestionList) {
            SuggestionItem suggestionitem = (SuggestionItem) view.getTag();
            // LABEL rows fall to the default branch and do nothing. SuggestionAdapter also marks
            // them as disabled.
            switch (suggestionitem.getType()) {
                default:
                    return;

                case CONTENT:
                    if (service.inputView != null) {
                        service.inputView.setInputContent(null);
                        // The input is reset first, so the chosen suggestion replaces the current
                        // text.
                        service.inputView.setInputContent(suggestionitem.getText());
                    }
                    return;

                case CLEAR:
                    service.searchHistory.clear();
                    break;
            }
            // After a clear, the history is empty, so getSuggestions returns an empty list and the
            // suggestion list empties.
            service.suggestionAdapter.setItems(service.searchHistory.getSuggestions());
            return;
        }
    }

    final PointService service;
}
