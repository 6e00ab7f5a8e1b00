package com.baidu.dutube.fragment;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Moves the title up out of sight as the value goes from 0 to its height; the tabs take its
 * place.
 */
class TitleHideUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final MainViewHandler owner;
    final int height;

    TitleHideUpdateListener(MainViewHandler owner, int height, int h1) {
        this.owner = owner;
        this.height = height;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int value = (Integer) animation.getAnimatedValue();
        owner.moveHeader(height, value);
    }
}
