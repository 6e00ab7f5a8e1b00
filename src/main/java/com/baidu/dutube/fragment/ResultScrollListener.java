/*
 * Puts the keyboard away as soon as a search page list starts moving.
 */
package com.baidu.dutube.fragment;

import android.widget.AbsListView;

/**
 * Scrolling the suggestions or results puts the keyboard away.
 */
class ResultScrollListener implements AbsListView.OnScrollListener {
    final SearchVideoFragment fragment;

    ResultScrollListener(SearchVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A touch scroll or a fling hides the keyboard; coming back to idle does nothing.
        if (scrollState != SCROLL_STATE_IDLE) {
            fragment.hideKeyboard();
        }
    }

    /**
     * Position changes alone are ignored, since only the scroll state matters here.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
    }
}
