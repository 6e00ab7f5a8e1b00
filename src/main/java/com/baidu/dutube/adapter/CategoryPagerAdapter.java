/*
 * Pager adapter that shows one DutubeCategoryPage per category, optionally in reverse order. Each
 * raw pager position is mapped to a list index by getRealPosition, and the page is bound to that
 * category and loaded. The page at startIndex is also asked to refreshIfStale.
 */
package com.baidu.dutube.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.dutube.data.model.Category;
import com.baidu.dutube.util.LocaleManager;
import com.baidu.dutube.widget.DutubeCategoryPage;
import com.tfboysvideos.R;

import java.util.List;

public class CategoryPagerAdapter extends RecyclingPagerAdapter {
    public static final int START_POSITION = 0;

    private final Context context;
    private final List<Category> categories;
    /**
     * Stays 0 when the list is null, so the pager then shows no pages.
     */
    private int count;
    private final boolean reversed;
    private final int startIndex;
    private LayoutInflater inflater;

    public CategoryPagerAdapter(Context context,
                                List<Category> categories,
                                boolean reversed) {

        this.context = context;
        if (categories != null) {
            this.count = categories.size();
        }
        this.categories = categories;
        this.reversed = reversed;
        // Computed once from the count; later changes to the list do not move it.
        startIndex = LocaleManager.mirrorPosition(count);
        inflater = LayoutInflater.from(context);
    }

    public Category getCategory(int index) {
        return categories.get(index);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int realPosition = getRealPosition(position);
        CategoryViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.category_page, parent,
                    false);
            holder = new CategoryViewHolder();
            holder.page = (DutubeCategoryPage) convertView.findViewById(R.id.vPage);
            convertView.setTag(holder);
        } else {
            holder = (CategoryViewHolder) convertView.getTag();
        }

        Category category = getCategory(realPosition);
        holder.page.setCategory(category);
        holder.page.loadCategoryData(category.type == 1);
        // Compares the raw position, not realPosition, with startIndex.
        if (position == startIndex) {
            holder.page.refreshIfStale();
        }
        return convertView;
    }

    /**
     * Mirrors the index when reversed: with 5 pages, raw 0 gives 4 and raw 4 gives 0.
     */
    public int getRealPosition(int rawPosition) {
        return reversed ? getCount() - rawPosition - 1 : rawPosition;
    }

    @Override
    public int getCount() {
        return count;
    }

    private class CategoryViewHolder {

        public DutubeCategoryPage page;
    }

}
