/*
 * Supplies one tab view per category for a TabIndicator and moves the ViewPager when a tab is
 * chosen. Only getCount, getView and setCurrentPage do visible work. The listener, page and scroll
 * methods keep no state and return null or 0, and getPageAdapter returns null even after
 * setPageAdapter has been called.
 */
package com.baidu.dutube.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.dutube.data.model.Category;
import com.baidu.dutube.main.MainApplication;
import com.baidu.dutube.util.LocaleManager;
import com.baidu.dutube.widget.TabIndicator;
import com.baidu.dutube.widget.TabIndicatorView;
import com.tfboysvideos.R;

import java.util.List;

public class TabPagerAdapter extends TabIndicator.TabAdapter implements PagerContract {
    private final List<Category> tabEntries;

    private LayoutInflater inflater;

    private TabIndicatorView.TabIndicatorHelper indicator;

    private final Context context = MainApplication.getInstance().getApplicationContext();

    private ObservablePagerAdapter pageAdapter;

    private final ViewPager viewPager;

    public TabPagerAdapter(ViewPager viewPager, List<Category> tabEntries) {
        this.viewPager = viewPager;
        // The caller's list is kept by reference, so changes made to it by the caller or by
        // clearEntries affect both sides.
        this.tabEntries = tabEntries;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Empties the caller's list in place; the tab views change only once the indicator asks for
     * them again.
     */
    public void clearEntries() {
        if (tabEntries != null) {
            tabEntries.clear();
        }
    }

    @Override
    public void setPageAdapter(ObservablePagerAdapter adapter) {
        pageAdapter = adapter;
    }

    @Override
    public void setCurrentPage(int page, boolean smoothScroll) {
        // Page numbers go straight to the ViewPager without any index mapping, unlike the tab
        // views in getView.
        viewPager.setCurrentItem(page, smoothScroll);
    }

    @Override
    public void setOnPageChangedListener(OnPageChangedListener listener) {
        // just empty
    }

    @Override
    public OnPageChangedListener getOnPageChangedListener() {
        return null; // just empty
    }

    @Override
    public void setOnPageScrollListener(OnPageScrollListener listener) {
        // just empty
    }

    @Override
    public OnPageScrollListener getOnPageScrollListener() {
        return null; // just empty
    }

    @Override
    public ObservablePagerAdapter getPageAdapter() {
        return null; // just empty
    }

    @Override
    public View getPageView(int position) {
        // just empty
        return null;
    }

    @Override
    public int getCurrentPage() {
        // just empty
        return 0;
    }

    @Override
    public int getPageCount() {
        // just empty
        return 0;
    }

    @Override
    public void dispatchPageScrolled(int pos, float posOffset, int posOffsetPixels) {
        // just empty
    }

    @Override
    public int getCount() {
        // Returns 0 when there is no list, so getView is not called in that case.
        return tabEntries != null ? tabEntries.size() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TabViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.tab_item, parent, false);

            holder = new TabViewHolder();

            holder.label = (TextView) convertView.findViewById(R.id.video_category_name);
            holder.badge = (ImageView) convertView.findViewById(R.id.tag_new_lable);

            convertView.setTag(holder);

        }
        // Both paths read the holder from the tag, which the branch above sets when it creates a
        // new view.
        holder = (TabViewHolder) convertView.getTag();

        // The tab at a position shows the category at the index that LocaleManager.mirrorIndex
        // returns for that position and the tab count.
        int index = LocaleManager.mirrorIndex(position, getCount());
        if (index == 0) { // show the first tag as new.
            holder.badge.setVisibility(View.VISIBLE);
        } else {
            holder.badge.setVisibility(View.GONE);
        }

        if (tabEntries != null) {
            Category category = tabEntries.get(index);
            // When tabEntries is present, this replaces the badge visibility set above, so the
            // badge shows only for categories whose type is 1.
            holder.badge.setVisibility(category.type == 1 ? View.VISIBLE : View.GONE);
            holder.label.setText(category.label);
        }
        return convertView;
    }

    private class TabViewHolder {
        public TextView label;
        public ImageView badge;
    }
}
