package com.baidu.dutube.fragment;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Brings the title back as the value goes from 0 to its height h1.
 */
class TitleShowUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final MainViewHandler owner;
    final int height;
    final int h1;

    TitleShowUpdateListener(MainViewHandler owner, int height, int h1) {
        this.owner = owner;
        this.height = height;
        this.h1 = h1;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int value = (Integer) animation.getAnimatedValue();
        owner.moveHeader(height, h1 - value);
    }
}
