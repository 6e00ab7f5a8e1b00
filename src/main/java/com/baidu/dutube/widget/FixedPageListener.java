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
        FixedIndicatorView v = indicator;
        v.removeAllViews();
        v.tabViews.clear();
        int count = v.adapter.getCount();
        for (int i = 0; i < count; i++) {
            TabIndicatorView tab = new TabIndicatorView(v.context);
            tab.addView(v.adapter.getView(i, null, tab));
            tab.setOnClickListener(v.tabClickHandler);
            v.tabViews.add(tab);
            v.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        v.count = count;
        v.applyMode();
        v.updateSelection(v.pendingIndex >= 0 ? v.pendingIndex : v.getCurrentItem(), false);
        v.pendingIndex = -1;
    }
}
