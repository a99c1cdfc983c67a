/*
 * Runs a contact search on each text change. The keyword goes to the result adapter either way.
 * Empty text clears the results, and otherwise the group manager's searchContacts results are
 * shown, or the empty layout when there are none.
 */
package com.dalvelio.ptt.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.List;

class SearchTextWatcher implements TextWatcher {
    SearchTextWatcher(final SearchActivity owner) {
        this.owner = owner;
    }

    private final SearchActivity owner;

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String query = s.toString();

        this.owner.resultAdapter.setSearchKeyword(query);

        // An empty query hides the no-result view, since nothing was searched.
        if (query.isEmpty()) {
            this.owner.emptyLayout.setVisibility(View.GONE);
            this.owner.resultAdapter.resetContacts(null);
        } else {
            List result = this.owner.pttService.getGroupManager().searchContacts(query);
            // A null result and an empty list are both treated as no results.
            if (result != null && result.size() > 0) {
                this.owner.emptyLayout.setVisibility(View.GONE);
                this.owner.resultAdapter.resetContacts(result);
            } else {
                this.owner.emptyLayout.setVisibility(View.VISIBLE);
                this.owner.resultAdapter.resetContacts(null);
            }
        }
    }
}
