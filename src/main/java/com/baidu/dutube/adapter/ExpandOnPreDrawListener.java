package com.baidu.dutube.adapter;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.dutube.data.model.Comment;

/**
 * Decides before drawing whether a comment is long enough to need the expand toggle.
 */
class ExpandOnPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final Comment video;
    final TextView collapsedView;
    final TextView expandedView;
    final ImageView toggleButton;
    final VideoCommentAdapter adapter;

    ExpandOnPreDrawListener(VideoCommentAdapter parent,
            Comment video,
            TextView collapsed,
            TextView expanded,
            ImageView button) {
        this.adapter = parent;
        this.video = video;
        this.collapsedView = collapsed;
        this.expandedView = expanded;
        this.toggleButton = button;
    }

    @Override
    public boolean onPreDraw() {
        // Once expanded, the full text shows and the toggle stays hidden.
        if (video.expanded) {
            collapsedView.setVisibility(View.VISIBLE);
            expandedView.setVisibility(View.GONE);
            toggleButton.setVisibility(View.GONE);
        } else if (!video.expanded && collapsedView.getLineCount() > 3) {
            // the tag marks a comment whose views were already switched
            if (!video.commentId
                    .equals(expandedView.getTag())) {
                expandedView.setTag(video.commentId);
                collapsedView.setVisibility(View.GONE);
                expandedView.setVisibility(View.VISIBLE);
                toggleButton.setVisibility(View.VISIBLE);
                toggleButton
                        .setOnClickListener(new ExpandClickListener(this));
            }
        } else {
            expandedView.setVisibility(View.VISIBLE);
            collapsedView.setVisibility(View.GONE);
            toggleButton.setVisibility(View.GONE);
        }

        // Returning true lets the draw go ahead.
        return true;
    }
}
