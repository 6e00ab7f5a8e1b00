package com.baidu.dutube.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * The home screen's category tab strip: a FixedIndicatorView that scrolls sideways, keeping the
 * selected tab in view.
 */
public class ScrollIndicatorView extends HorizontalScrollView {

    private FixedIndicatorView indicator;

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        reset();
    }

    /**
     * Starts over with an empty strip, without adapter, listener or selection.
     */
    public void reset() {
        removeAllViews();
        // A new indicator drops the old adapter, listener and selection, so callers set them
        // again.
        indicator = new FixedIndicatorView(getContext());
        addView(indicator, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        scrollTo(0, 0);
    }

    public void setIndicatorListener(Indicator.IndicatorListener listener) {
        indicator.setOnTabClickListener(listener);
    }

    public void setAdapter(TabIndicator.TabAdapter adapter) {
        indicator.setAdapter(adapter);
    }

    /**
     * Rebuilds the tabs from the adapter.
     */
    public void refresh() {
        // Without an adapter there are no tabs to rebuild.
        if (indicator.getAdapter() != null) {
            indicator.getAdapter().notifyDataChanged();
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    public void setCurrentTab(int index) {
        indicator.setCurrentItem(index);
        indicator.onPageSelected(index);
    }

    /**
     * Scrolls the strip so that the tab at index is centred, as far as the strip allows.
     */
    public void scrollToTab(int index, boolean smooth) {
        // Null when index is outside the built tabs, for example before the adapter has made any.
        View tab = indicator.getChildAt(index);
        if (tab == null) {
            return;
        }
        // For a 400 px strip and a 100 px tab at left 500, x is 350; HorizontalScrollView clamps
        // values outside the scroll range, such as negatives near the first tab.
        int x = tab.getLeft() - (getWidth() - tab.getWidth()) / 2;
        if (smooth) {
            smoothScrollTo(x, 0);
        } else {
            scrollTo(x, 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Tabs have no position before their first layout, so the selected one is centred here.
        scrollToTab(indicator.getCurrentItem(), false);
    }
}
