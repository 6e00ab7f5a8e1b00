package com.baidu.dutube.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Follows the search box: the clear button shows while it holds text, typed text asks for
 * suggestions, and an emptied box goes back to the idle page of hot words.
 */
class SearchTextWatcher implements TextWatcher {
    final SearchVideoFragment fragment;

    SearchTextWatcher(SearchVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        // The clear button follows the raw text, so spaces alone still show it, while the check
        // below trims.
        fragment.clearButton.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
        // Text of only whitespace counts as empty: it goes back to the hot words instead of asking
        // for suggestions.
        if (TextUtils.isEmpty(text.trim())) {
            fragment.searchState = SearchVideoFragment.VIEW_STATE_IDLE;
            fragment.suggestAdapter.setSuggestions(null);
            fragment.resultList.setVisibility(View.GONE);
            fragment.hotwordsList.setVisibility(View.VISIBLE);
        } else {
            // The untrimmed text is the one sent.
            fragment.loadSuggestions(text);
        }
    }
}
