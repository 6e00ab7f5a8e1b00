/*
 * Finishes a row dismissal: when the slide-out ends, calls collapseItem with the helper's itemView
 * and position as they are at that moment.
 */
package com.baidu.dutube.widget;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class CollapseOnEndListener extends AnimatorListenerAdapter {
    final SwipeRevealHelper owner;

    CollapseOnEndListener(SwipeRevealHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.collapseItem(owner.itemView, owner.position);
    }
}
