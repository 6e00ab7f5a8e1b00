/*
 * When restoreContent's slide-back ends, hides both reveal icons and returns the content to the
 * c1b background, using the helper's views as they are at that moment.
 */
package com.baidu.dutube.widget;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.tfboysvideos.R;

class ResetOnEndListener extends AnimatorListenerAdapter {
    final SwipeRevealHelper owner;

    ResetOnEndListener(SwipeRevealHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {

        owner.leftIconView.setVisibility(View.INVISIBLE);
        owner.rightIconView.setVisibility(View.INVISIBLE);
        owner.contentView.setBackgroundResource(R.color.template_color_c1b);
    }
}
