package com.baidu.dutube.fragment;

import com.nineoldandroids.animation.Animator;

/**
 * Ends the show animation of the detail page: the page is shown, and a new video's suggestions
 * are asked for.
 */
class ShowAnimatorListener extends VideoDetailFragment.EmptyAnimatorListener {

    final VideoDetailFragment fragment;

    ShowAnimatorListener(VideoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The state is marked shown before the call below, which is also made with STATE_SHOWN.
        fragment.layoutState = VideoDetailFragment.STATE_SHOWN;
        // shown at full width, showing again only loads the suggestions
        if (fragment.isNewVideo && fragment.containerWidth == 0) {
            // This runs only for a new video with a containerWidth of zero; otherwise the end
            // changes nothing more.
            VideoDetailFragment.callAnimateDetail(fragment, VideoDetailFragment.STATE_SHOWN);
        }
    }
}
