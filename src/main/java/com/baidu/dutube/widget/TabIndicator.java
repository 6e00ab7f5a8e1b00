package com.baidu.dutube.widget;

import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A tab strip filled from a TabAdapter, with a selected tab that follows the pages.
 */
public interface TabIndicator extends Indicator {

    public void setAdapter(TabAdapter adapter);

    public TabAdapter getAdapter();

    public void setOnTabClickListener(IndicatorListener listener);

    public IndicatorListener getOnTabClickListener();

    public void setOnPageChangeListener(OnPageChangeListener listener);

    public OnPageChangeListener getPageListener();

    public void setCurrentItem(int index);

    public int getCurrentItem();

    public void updateSelection(int position, boolean notify);

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    public void onPageSelected(int position);

    public View getTabView(int index);

    public int getCount();

    /**
     * Listener for page changes that an indicator holds for its owner.
     */
    public interface OnPageChangeListener {
    }

    /**
     * Told when the adapter's tabs change.
     */
    public interface PageListener {
        public void onChange();
    }

    /**
     * Gives the tab views; notifyDataChanged makes the indicators rebuild their tabs.
     */
    public abstract static class TabAdapter {
        /**
         * Insertion-ordered set: a listener added twice is held once, and listeners are told in
         * the order they were first added.
         */
        private final Set<PageListener> listeners = new LinkedHashSet<PageListener>(2);

        public abstract int getCount();

        public abstract View getView(int position, View convertView, ViewGroup parent);

        public void addPageListener(PageListener listener) {
            listeners.add(listener);
        }

        /**
         * Removing a listener that was never added does nothing.
         */
        public void removePageListener(PageListener listener) {
            listeners.remove(listener);
        }

        /**
         * onChange must not add or remove listeners, because the set is iterated directly and
         * changing it mid-loop throws ConcurrentModificationException.
         */
        public void notifyDataChanged() {
            for (PageListener listener : listeners) {
                listener.onChange();
            }
        }
    }
}
