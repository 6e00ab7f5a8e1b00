package com.baidu.dutube.fragment;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Puts the title back in place.
 */
class TitleShowEndListener extends AnimatorListenerAdapter {

    final MainViewHandler owner;

    TitleShowEndListener(MainViewHandler owner, int h1) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.moveHeader(owner.contentLayout.getHeight(), 0);
    }
}
