/*
 * Marks the detail page as minimized only once the minimize animation has ended. Until then,
 * layoutState keeps its earlier value.
 */
package com.baidu.dutube.fragment;

import com.nineoldandroids.animation.Animator;

/**
 * Ends the minimize animation of the detail page.
 */
class MinimizeAnimatorListener extends VideoDetailFragment.EmptyAnimatorListener {

    final VideoDetailFragment fragment;

    MinimizeAnimatorListener(VideoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        fragment.layoutState = VideoDetailFragment.STATE_MINIMIZED;
    }
}
