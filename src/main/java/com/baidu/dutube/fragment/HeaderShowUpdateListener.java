package com.baidu.dutube.fragment;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Brings the title and the tabs back as the value goes from 0 to the title's height h1
 * (the bottom bar moves on its own).
 */
class HeaderShowUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final MainViewHandler owner;
    final int h1;
    final int h2;

    HeaderShowUpdateListener(MainViewHandler owner, int height, int h1, int h2,
            float bottomBarHeight) {
        this.owner = owner;
        this.h1 = h1;
        this.h2 = h2;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int value = (Integer) animation.getAnimatedValue();
        owner.moveHeader(h1 == 0 ? 0 : (h1 + h2) - value * (h1 + h2) / h1);
    }
}
