/*
 * Runs the search page's search when the keyboard sends its search action or a hardware enter key
 * goes down.
 */
package com.baidu.dutube.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's search key (or enter) searches the text in the box.
 */
class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchVideoFragment fragment;

    SearchEditorActionListener(SearchVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Checking ACTION_DOWN keeps one enter press from searching twice, on down and again on
        // up. The event is null for plain IME actions.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN)) {
            fragment.doSearch();
            // Returning true consumes the action, so the keyboard does not also handle it.
            return true;
        }
        return false;
    }
}
