package com.baidu.dutube.main;

import android.widget.RelativeLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;
import com.tfboysvideos.R;

/**
 * Slides the bottom area back up while the animation runs (its value goes from 0 to the
 * bar's height).
 */
class BottomBarShowListener extends AnimatorListenerAdapter
        implements ValueAnimator.AnimatorUpdateListener {

    final MainActivity activity;

    BottomBarShowListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        ((ValueAnimator) animation).addUpdateListener(this);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int barHeight = (int) activity.getResources().getDimension(R.dimen.bottom_bar_height);
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) activity.tabFragmentContainer.getLayoutParams();
        params.bottomMargin = (Integer) animation.getAnimatedValue() - barHeight;
        activity.tabFragmentContainer.setLayoutParams(params);
    }
}
