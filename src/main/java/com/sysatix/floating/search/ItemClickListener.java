/*
 * Routes item clicks from the service's two lists. A result click opens the row's tagged item, but
 * only if the adapter enables that position, and it hides the search window first unless the item
 * type is 8 or 9. A suggestion click either copies its text into the input or, for the clear
 * entry, empties the history and reloads the suggestion list. Label rows and any other type do
 * nothing.
 */
package com.sysatix.floating.search;

import android.view.View;
import android.widget.AdapterView;

import com.sysatix.floating.search.result.SearchResultItem;

class ItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    ItemClickListener(PointService service) {
        this.service = service;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (parent == service.resultList) {
            if (((SearchResultAdapter) parent.getAdapter()).isEnabled(position)) {
                SearchResultItem item = (SearchResultItem) view.getTag();
                if (item.getType() != 9 && item.getType() != 8) {
                    service.hideSearchWindow(true);
                }
                item.open(service.getApplicationContext());
            }
            return;
        }
        if (parent == service.suggestionList) {
            SuggestionItem suggestion = (SuggestionItem) view.getTag();
            switch (suggestion.getType()) {
                default:
                    return;

                case CONTENT:
                    if (service.inputView != null) {
                        service.inputView.setInputContent(null);
                        service.inputView.setInputContent(suggestion.getText());
                    }
                    return;

                case CLEAR:
                    service.searchHistory.clear();
                    break;
            }
            // Reached only from the CLEAR case, and getSuggestions on an empty history returns an
            // empty list, so the list ends up blank.
            service.suggestionAdapter.setItems(service.searchHistory.getSuggestions());
            return;
        }
    }

    final PointService service;
}
