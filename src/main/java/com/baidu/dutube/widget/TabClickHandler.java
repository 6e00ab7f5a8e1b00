/*
 * Click listener for a FixedIndicatorView's tab views: it finds where the clicked view sits in
 * tabViews, selects that index, then reports the new and the previous index.
 */
package com.baidu.dutube.widget;

import android.view.View;

/**
 * Selects the tapped tab and tells the indicator's tab click listener.
 */
class TabClickHandler implements View.OnClickListener {
    final FixedIndicatorView indicator;

    TabClickHandler(FixedIndicatorView indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onClick(View v) {
        int index = indicator.tabViews.indexOf(v);
        // This is read before setCurrentItem, so the listener gets the tab that was selected
        // before the click.
        int previous = indicator.getCurrentItem();
        indicator.setCurrentItem(index);
        if (indicator.tabClickListener != null) {
            indicator.tabClickListener.onTabSelected(indicator.getTabView(index), index, previous);
        }
    }
}
