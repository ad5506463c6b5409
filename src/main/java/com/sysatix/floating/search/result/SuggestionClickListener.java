/*
 * Handles taps on a suggestion row's delete icon by asking the owning item's source, which must be
 * a SuggestionSearcher, to delete that suggestion by title.
 */
package com.sysatix.floating.search.result;

import android.view.View;

import com.sysatix.floating.search.source.SuggestionSearcher;

class SuggestionClickListener implements View.OnClickListener {
    final SuggestionResultItem owner;

    SuggestionClickListener(SuggestionResultItem owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        ((SuggestionSearcher) owner.source).deleteSuggestion(owner.title);
    }
}
