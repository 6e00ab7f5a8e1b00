package com.baidu.dutube.fragment;

import android.view.ViewGroup;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;

/**
 * Ends the hide animation of the detail page: the page is hidden, and a minimized layout is put
 * back to full size for the next show.
 */
class HideAnimatorListener extends VideoDetailFragment.EmptyAnimatorListener {

    final VideoDetailFragment fragment;
    final boolean wasMinimized;

    HideAnimatorListener(VideoDetailFragment fragment, boolean wasMinimized) {
        this.fragment = fragment;
        this.wasMinimized = wasMinimized;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Marked hidden first, even when the view holder is already gone.
        fragment.layoutState = VideoDetailFragment.STATE_HIDDEN;
        VideoDetailFragment.ViewHolder holder = fragment.viewHolder;
        // Only a minimized page was moved, faded and narrowed. A full-size page needs no reset.
        if (wasMinimized && holder != null) {
            // Undoes the minimized position, fade and player width, so the next show starts at
            // full size.
            ViewHelper.setY(holder.root, 0.0F);
            ViewHelper.setAlpha(holder.bottomInfo, 1.0F);
            // With no player view, only the position and the fade are reset.
            if (holder.playerView != null) {
                ViewGroup.LayoutParams params = holder.playerView.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                holder.playerView.setLayoutParams(params);
            }
        }
    }
}
