package com.baidu.dutube.fragment;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Ends a history bottom bar animation: sets the fragment's animationEnded flag and, after a hide,
 * removes the bar.
 */
class BottomBarAnimationEndListener extends AnimatorListenerAdapter {
    final HistoryFragment fragment;
    final boolean show;

    BottomBarAnimationEndListener(HistoryFragment fragment, boolean show) {
        this.fragment = fragment;
        this.show = show;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Set at the end of both show and hide.
        fragment.animationEnded = true;
        if (!show) {
            // Only after a hide. After a show, the bar keeps its visibility.
            fragment.bottomLayout.setVisibility(View.GONE);
        }
    }
}
