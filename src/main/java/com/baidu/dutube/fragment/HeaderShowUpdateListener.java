package com.baidu.dutube.fragment;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Brings the title and the tabs back as the value goes from 0 to the title's height
 * (the bottom bar moves on its own).
 */
class HeaderShowUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final MainViewHandler owner;
    final int titleHeight;
    final int tabsHeight;

    HeaderShowUpdateListener(MainViewHandler owner, int height, int titleHeight, int tabsHeight,
            float bottomBarHeight) {
        this.owner = owner;
        this.titleHeight = titleHeight;
        this.tabsHeight = tabsHeight;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int value = (Integer) animation.getAnimatedValue();
        // Scales 0..titleHeight to an offset from title plus tabs down to 0. E.g. title 48, tabs
        // 40, value 24 gives 88 - 2112/48 = 44. A zero title height gives 0, avoiding division by
        // zero.
        owner.moveHeader(titleHeight == 0 ? 0
                : (titleHeight + tabsHeight) - value * (titleHeight + tabsHeight) / titleHeight);
    }
}
