package com.baidu.dutube.adapter;

import android.annotation.SuppressLint;
import android.os.Build;
import android.util.SparseArray;
import android.view.View;

/**
 * Keeps scrap views per view type, keyed by position, so they can be reused as convert views.
 */
public class ViewRecycler {
    /**
     * Views that are currently active. moveActiveViewsToScrap moves them to scrapViews.
     */
    private View[] activeViews = new View[0];

    /**
     * Unsorted views that can be used by the adapter as a convert view.
     */
    private SparseArray<View>[] scrapViews;

    private int viewTypeCount;

    private int[] activeViewTypes = new int[0];

    private SparseArray<View> defaultScrapViews;

    /**
     * Set the type count. This is used to ensure enough scrap categories in scrapViews.
     * 
     * @param viewTypeCount The number of view type, should be at least one.
     */
    public void setViewTypeCount(int viewTypeCount) {
        // Allocates one scrap array per type; any earlier scrap is discarded.
        if (viewTypeCount < 1) {
            throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
        }

        SparseArray<View>[] scrapViews = new SparseArray[viewTypeCount];
        for (int i = 0; i < viewTypeCount; i++) {
            scrapViews[i] = new SparseArray<View>();
        }

        this.viewTypeCount = viewTypeCount;
        this.defaultScrapViews = scrapViews[0];
        this.scrapViews = scrapViews;
    }

    /**
     * Only views of a non-negative view type are kept as scrap.
     */
    protected boolean isValidViewType(int viewType) {
        return viewType >= 0;
    }

    /**
     * @return A view from the ScrapViews collection. These are unordered.
     */
    View getScrapView(int position, int viewType) {

        // With a single type, viewType is ignored and the default array is always used.
        if (viewTypeCount == 1) {
            return pollScrapView(defaultScrapViews, position);
        } else {
            // An out-of-range type yields no scrap view instead of throwing.
            if ((viewType < 0) || (viewType >= scrapViews.length)) {
                return null;
            }
            return pollScrapView(scrapViews[viewType], position);
        }
    }

    /**
     * @param scrap The view to add
     */
    @SuppressLint("NewApi")
    void addScrapView(View scrap, int position, int viewType) {
        // Unlike getScrapView, there is no range check here, so viewType must be within [0,
        // viewTypeCount).
        if (viewTypeCount == 1) {
            defaultScrapViews.put(position, scrap);
        } else {
            scrapViews[viewType].put(position, scrap);
        }

        // setAccessibilityDelegate exists from API 14; clearing it keeps a delegate from following
        // the view into reuse.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            scrap.setAccessibilityDelegate(null);
        }
    }

    /**
     * Move all views remaining in activeViews to scrapViews.
     */
    @SuppressLint("NewApi")
    void moveActiveViewsToScrap() {
        final View[] activeViews = this.activeViews;
        final int[] activeViewTypes = this.activeViewTypes;
        final boolean multipleScraps = viewTypeCount > 1;

        SparseArray<View> scrapViews = this.defaultScrapViews;

        for (int i = activeViews.length - 1; i >= 0; i--) {
            View victim = activeViews[i];
            if (victim != null) {
                // negative types are dropped rather than kept as scrap.
                final int whichScrap = activeViewTypes[i];
                activeViews[i] = null;
                activeViewTypes[i] = -1;

                if (!isValidViewType(whichScrap)) {
                    continue;
                }
                if (multipleScraps) {
                    scrapViews = this.scrapViews[whichScrap];
                }
                // The scrap is keyed by the slot index i.
                scrapViews.put(i, victim);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    victim.setAccessibilityDelegate(null);
                }

            }
        }

        trimScrapViews();
    }

    /**
     * Drops the newest scrap views of each type beyond the number of active views.
     */
    private void trimScrapViews() {
        // Each type keeps at most as many scrap views as there are active slots; the highest keys
        // are removed first.
        final int num = activeViews.length;
        final int numTypes = viewTypeCount;
        final SparseArray<View>[] scrapViews = this.scrapViews;
        int n;

        for (int i = 0; i < numTypes; i++) {
            SparseArray<View> scrap = scrapViews[i];
            n = scrap.size();
            int toTrim = n - num;
            for (int j = n - 1, k = 0; k < toTrim; j--, k++) {
                scrap.remove(scrap.keyAt(j));
            }
        }
    }

    /**
     * @return A view from a SparseArray
     */
    static View pollScrapView(SparseArray<View> scrapViews, int position) {
        // Prefers the view stored under the exact position; otherwise it takes the one with the
        // highest key. Returns null when the array is empty.
        int size = scrapViews.size();
        if (size > 0) {
            View result = null;
            for (int i = 0; i < size; i++) {
                int index = scrapViews.keyAt(i);
                result = scrapViews.get(index);
                if (index == position) {
                    scrapViews.remove(index);
                    return result;
                }
            }

            result = scrapViews.valueAt(size - 1);
            scrapViews.remove(scrapViews.keyAt(size - 1));
            return result;
        }
        return null;
    }

}
