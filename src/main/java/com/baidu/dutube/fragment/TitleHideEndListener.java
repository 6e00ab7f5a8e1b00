package com.baidu.dutube.fragment;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Leaves the title exactly out of sight.
 */
class TitleHideEndListener extends AnimatorListenerAdapter {

    final MainViewHandler owner;
    final int h1;

    TitleHideEndListener(MainViewHandler owner, int h1) {
        this.owner = owner;
        this.h1 = h1;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.moveHeader(owner.contentLayout.getHeight(), h1);
    }
}
