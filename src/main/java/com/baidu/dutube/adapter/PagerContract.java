/*
 * Contract for a paging view that gets its pages from an ObservablePagerAdapter, tracks the
 * current page, and reports page changes and scroll progress to the listeners set on it. The
 * adapter holds its own set of refresh listeners, and notifyListeners calls each in the order it
 * was added. Anything registered through addListener is therefore told when the owner calls
 * notifyListeners.
 */
package com.baidu.dutube.adapter;

import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Contract and page adapter for pager.
 */
public interface PagerContract {

    public void setPageAdapter(ObservablePagerAdapter adapter);

    public ObservablePagerAdapter getPageAdapter();

    public int getPageCount();

    public View getPageView(int position);

    public void setCurrentPage(int position, boolean smooth);

    public int getCurrentPage();

    public void dispatchPageScrolled(int position, float offset,
            int offsetPixels);

    public void setOnPageChangedListener(OnPageChangedListener listener);

    public OnPageChangedListener getOnPageChangedListener();

    public void setOnPageScrollListener(OnPageScrollListener listener);

    public OnPageScrollListener getOnPageScrollListener();

    /**
     * Extension of page adapter which can be observable.
     */
    public abstract static class ObservablePagerAdapter {

        /**
         * LinkedHashSet keeps registration order for notifyListeners and ignores a listener added
         * twice; the initial capacity of 2 only sizes the table.
         */
        private Set<OnPageRefreshListener> mListeners =
                new LinkedHashSet<OnPageRefreshListener>(2);

        public abstract int getItemCount();

        /**
         * Adding or removing a listener from inside onPageRefresh changes the set mid-loop, and
         * the set's iterator rejects that with ConcurrentModificationException.
         */
        public void notifyListeners() {
            for (OnPageRefreshListener listener : mListeners) {
                listener.onPageRefresh();
            }
        }

        public abstract View instantiatePage(int position,
                View convertView, ViewGroup parent);

        public void addListener(OnPageRefreshListener listener) {
            mListeners.add(listener);
        }

        public void removeListener(OnPageRefreshListener listener) {
            mListeners.remove(listener);
        }
    }

    /**
     * Page refresh listener.
     */
    public static interface OnPageRefreshListener {

        public void onPageRefresh();
    }

    /**
     * Page change listener.
     */
    public static interface OnPageChangedListener {

        /**
         * oldPosition is the page shown before the change.
         */
        public void onPageChanged(View pagerView, int position, int oldPosition);
    }

    /**
     * Page scroll listener.
     */
    public static interface OnPageScrollListener {

        public void onPageScrolled(View pagerView, int position,
                float positionOffset);
    }
}
