/*
 * Base PagerAdapter that reuses page views. instantiateItem asks the ViewRecycler for a scrapped
 * view of the page's type and passes it to the subclass's getView as convertView, and destroyItem
 * hands removed views back to the recycler. Subclasses supply pages only through getView and may
 * set view types. The page given to setPrimaryItem is kept as currentView.
 */
package com.baidu.dutube.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

public abstract class RecyclingPagerAdapter extends PagerAdapter {

    /**
     * A view type equal to this opts a page out of recycling in both instantiateItem and
     * destroyItem.
     */
    static final int NO_TYPE = AdapterView.ITEM_VIEW_TYPE_IGNORE;

    private final ViewRecycler recycler;
    public View currentView;

    public RecyclingPagerAdapter() {
        this(new ViewRecycler());
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        currentView = (View) object;
    }

    public View getCurrentView() {
        return currentView;
    }

    /**
     * getViewTypeCount runs here, before a subclass's own fields are initialised, so an override
     * must not depend on them.
     */
    RecyclingPagerAdapter(ViewRecycler recycler) {
        this.recycler = recycler;
        recycler.setViewTypeCount(getViewTypeCount());
    }

    public abstract View getView(int position, View convertView, ViewGroup container);

    public int getViewTypeCount() {
        return 1;
    }

    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void notifyDataSetChanged() {
        recycler.moveActiveViewsToScrap();
        super.notifyDataSetChanged();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        final int viewType = getItemViewType(position);
        final View convertView = (viewType != NO_TYPE) // check if we have
                // supplied a view type
                ? recycler.getScrapView(position, viewType) // load recycled
                : null; // not supplied a view type so there is no convertView

        // to recycle.
        final View view = getView(position, convertView, container);
        container.addView(view);
        // The view itself is the key object, which is why isViewFromObject compares by identity.
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        final View view = (View) object;
        container.removeView(view);

        final int viewType = getItemViewType(position);
        if (viewType != NO_TYPE) {
            recycler.addScrapView(view, position, viewType);
        }
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }

}
