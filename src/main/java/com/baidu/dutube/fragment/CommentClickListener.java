/*
 * Opens a comments panel for the detail page's current video in the bottom info area, sliding it
 * up from the bottom. It does nothing when no video is shown or a panel is already open.
 */
package com.baidu.dutube.fragment;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.tfboysvideos.R;

/**
 * Opens the comments panel of the video shown, over the suggestion list.
 */
class CommentClickListener implements View.OnClickListener {

    final VideoDetailFragment fragment;

    CommentClickListener(VideoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FragmentManager manager = fragment.getChildFragmentManager();
        // The tag lookup keeps a second tap from stacking a second panel while one is open.
        if (fragment.currentVideo == null
                || manager.findFragmentByTag(VideoDetailFragment.COMMENT_TAG_FRAGMENT_TAG) != null) {
            return;
        }
        CommentAndTagFragment panel = new CommentAndTagFragment();
        // Before the panel has its view, updateVideo only stores the video; the panel loads its
        // first page once its view is created.
        panel.updateVideo(fragment.currentVideo);
        // Committing with state loss allowed keeps a tap that comes after the activity saved its
        // state from throwing.
        manager.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom)
                .add(R.id.bottom_info, panel, VideoDetailFragment.COMMENT_TAG_FRAGMENT_TAG)
                .commitAllowingStateLoss();
    }
}
