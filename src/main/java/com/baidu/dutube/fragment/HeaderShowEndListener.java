/*
 * When the show animation ends, sets the header's offset back to 0. The title height and distance
 * passed in are not kept.
 */
package com.baidu.dutube.fragment;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Puts the title and the tabs back in place.
 */
class HeaderShowEndListener extends AnimatorListenerAdapter {

    final MainViewHandler owner;

    HeaderShowEndListener(MainViewHandler owner, int titleHeight, float moveToDistance) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Offset 0 is the resting place, whatever value the animation stopped on.
        owner.moveHeader(0);
    }
}
