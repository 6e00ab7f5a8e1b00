package com.baidu.dutube.fragment;

import android.view.ViewGroup;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Sets the history bottom bar's delete-all panel to each animated height, so it slides in or out.
 */
class BottomBarAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    final HistoryFragment fragment;

    BottomBarAnimationListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        ViewGroup.LayoutParams params = fragment.bottomDelAllLayout.getLayoutParams();
        // The animator must run on ints (pixels). A float animator would make this cast throw.
        params.height = (Integer) animation.getAnimatedValue();
        fragment.bottomDelAllLayout.setLayoutParams(params);
    }
}
