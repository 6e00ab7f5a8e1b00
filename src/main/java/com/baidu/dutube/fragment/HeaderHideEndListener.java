package com.baidu.dutube.fragment;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Leaves the title and the tabs exactly out of sight.
 */
class HeaderHideEndListener extends AnimatorListenerAdapter {

    final MainViewHandler owner;
    final int h1;
    final int h2;

    HeaderHideEndListener(MainViewHandler owner, int h1, int h2) {
        this.owner = owner;
        this.h1 = h1;
        this.h2 = h2;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.moveHeader(h1 + h2);
    }
}
