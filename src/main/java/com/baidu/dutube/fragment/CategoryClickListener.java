/*
 * Finds the video's category by name among the stored category labels and, on a match, posts two
 * events: one that closes the detail page, then one that selects the home tab at the matching
 * index.
 */
package com.baidu.dutube.fragment;

import android.view.View;

import com.baidu.dutube.bus.PlayEvent;
import com.baidu.dutube.data.dao.CategoryDao;
import com.baidu.dutube.data.model.Category;
import com.baidu.dutube.data.model.VideoCategory;
import com.baidu.dutube.event.NetworkManager;
import com.baidu.dutube.events.CategoryReloadEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * The title of the detail page: closes the page and selects the home tab of the video's category.
 */
class CategoryClickListener implements View.OnClickListener {

    final VideoCategory category;

    CategoryClickListener(VideoCategory category) {
        this.category = category;
    }

    @Override
    public void onClick(View v) {
        List<Category> categories = CategoryDao.getCategories(true);
        for (int i = 0; i < categories.size(); i++) {
            // Labels are compared exactly, and with no match the tap does nothing; i is sent as
            // the tab index, so the tabs must follow this list's order.
            if (category.name.equals(categories.get(i).label)) {
                EventBus bus = NetworkManager.getInstance().getEventBus();
                PlayEvent close = new PlayEvent();
                close.closeDetail = true;
                bus.post(close);
                CategoryReloadEvent select = new CategoryReloadEvent();
                select.index = i;
                // The close goes out before the selection, so the detail page is asked to close
                // before the tab switches.
                bus.post(select);
                // Stops at the first matching label, so a duplicate label later in the list is
                // never selected.
                return;
            }
        }
    }
}
