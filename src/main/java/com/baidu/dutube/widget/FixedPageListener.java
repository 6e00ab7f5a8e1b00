/*
 * Runs on each adapter change and replaces every tab, then stores the new count before the mode
 * and selection are applied again.
 */
package com.baidu.dutube.widget;

import android.widget.LinearLayout;

/**
 * Rebuilds the indicator's tabs from its adapter, each adapter view in its own container.
 */
class FixedPageListener implements TabIndicator.PageListener {
    final FixedIndicatorView indicator;

    FixedPageListener(FixedIndicatorView indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onChange() {
        // Both the child views and tabViews are emptied, so tabViews stays index-aligned with the
        // adapter.
        indicator.removeAllViews();
        indicator.tabViews.clear();
        int count = indicator.adapter.getCount();
        for (int i = 0; i < count; i++) {
            TabIndicatorView tab = new TabIndicatorView(indicator.context);
            tab.addView(indicator.adapter.getView(i, null, tab));
            tab.setOnClickListener(indicator.tabClickHandler);
            indicator.tabViews.add(tab);
            indicator.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        indicator.count = count;
        indicator.applyMode();
        // A pendingIndex of 0 or more wins over the current item and is then cleared to -1, so a
        // later rebuild keeps getCurrentItem.
        indicator.updateSelection(indicator.pendingIndex >= 0 ? indicator.pendingIndex : indicator.getCurrentItem(), false);
        indicator.pendingIndex = -1;
    }
}
