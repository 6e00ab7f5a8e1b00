package com.baidu.dutube.fragment;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Moves the title and the tabs up out of sight as the value goes from 0 to their heights
 * (the bottom bar moves on its own).
 */
class HeaderHideUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final MainViewHandler owner;

    HeaderHideUpdateListener(MainViewHandler owner, int height, int titleHeight, int tabsHeight,
            float bottomBarHeight) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int value = (Integer) animation.getAnimatedValue();
        // The value is used as the offset as is, so the animator must run from 0 to title plus
        // tabs height.
        owner.moveHeader(value);
    }
}
