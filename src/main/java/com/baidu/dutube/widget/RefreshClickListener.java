/*
 * Click handler that makes the owning PullRefreshListView refresh, whichever view was clicked.
 */
package com.baidu.dutube.widget;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final PullRefreshListView listView;

    RefreshClickListener(PullRefreshListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        listView.refresh();
    }
}
