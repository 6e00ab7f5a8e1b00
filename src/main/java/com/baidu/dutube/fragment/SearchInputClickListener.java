package com.baidu.dutube.fragment;

import android.view.View;

/**
 * A tap in the search box shows its cursor and the cancel button.
 */
class SearchInputClickListener implements View.OnClickListener {
    final SearchVideoFragment fragment;

    SearchInputClickListener(SearchVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A tap can come while the keyboard is already up, when the layout listener sees no
        // change, so the cursor is shown here as well.
        fragment.searchInput.setCursorVisible(true);
        fragment.showCancelButton();
    }
}
