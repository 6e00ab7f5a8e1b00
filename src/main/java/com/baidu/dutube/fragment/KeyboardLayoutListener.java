package com.baidu.dutube.fragment;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the search page's root for the soft keyboard: while it is up the box shows its cursor
 * and the cancel button replaces the search icon; when it goes down the cursor is hidden.
 */
class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SearchVideoFragment fragment;
    final View root;
    private boolean keyboardShown;

    KeyboardLayoutListener(SearchVideoFragment fragment, View root) {
        this.fragment = fragment;
        this.root = root;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        // For example, a 1920-pixel root whose visible frame ends at 1100 hides 820 pixels, more
        // than 480, so the keyboard counts as shown. A zero height, before layout, counts as
        // hidden.
        int height = root.getRootView().getHeight();
        // A keyboard takes more than a quarter of the window.
        boolean shown = height > 0 && height - visible.bottom > height / 4;
        // Global layouts fire often, so work is done only on a change. The cancel button is shown
        // only on opening, while the cursor follows both ways.
        if (shown != keyboardShown) {
            keyboardShown = shown;
            if (shown) {
                fragment.showCancelButton();
            }
            fragment.searchInput.setCursorVisible(shown);
        }
    }
}
