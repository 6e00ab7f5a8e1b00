/*
 * When the hide animation ends, moves the header by the full title-plus-tabs height.
 */
package com.baidu.dutube.fragment;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Leaves the title and the tabs exactly out of sight.
 */
class HeaderHideEndListener extends AnimatorListenerAdapter {

    final MainViewHandler owner;
    final int titleHeight;
    final int tabsHeight;

    HeaderHideEndListener(MainViewHandler owner, int titleHeight, int tabsHeight) {
        this.owner = owner;
        this.titleHeight = titleHeight;
        this.tabsHeight = tabsHeight;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Moving by the summed height, for example 48 + 40 = 88, puts the header exactly out of
        // sight even if the last animated value fell short of it.
        owner.moveHeader(titleHeight + tabsHeight);
    }
}
