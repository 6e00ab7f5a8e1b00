/*
 * Records the header view's height after the first layout gives it a size, then unregisters itself
 * so that later layouts leave headerHeight alone.
 */
package com.baidu.dutube.widget;

import android.view.ViewTreeObserver;

class HeaderHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final PullRefreshListView listView;

    HeaderHeightListener(PullRefreshListView listView) {
        this.listView = listView;
    }

    @Override
    public void onGlobalLayout() {
        listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        listView.headerHeight = listView.headerView.getHeight();
    }
}
