package com.baidu.dutube.fragment;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Keeps the groups of the idle search page (history, trending, topics) open: a tap on a group's
 * title is consumed.
 */
class HotwordsGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final SearchVideoFragment fragment;

    HotwordsGroupClickListener(SearchVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true marks the click as handled, so the group neither collapses nor expands.
        return true;
    }
}
