/*
 * Before each draw, picks which of a comment's two text views is shown. An expanded comment shows
 * the full text. A collapsed comment whose full text runs past three lines gets the short view and
 * a toggle wired to ExpandClickListener. Shorter comments show only the short view.
 */
package com.baidu.dutube.adapter;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.dutube.data.model.Comment;

class ExpandOnPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final Comment comment;
    final TextView fullTextView;
    final TextView shortTextView;
    final ImageView toggleButton;
    final VideoCommentAdapter adapter;

    ExpandOnPreDrawListener(VideoCommentAdapter parent,
            Comment comment,
            TextView fullText,
            TextView shortText,
            ImageView button) {
        this.adapter = parent;
        this.comment = comment;
        this.fullTextView = fullText;
        this.shortTextView = shortText;
        this.toggleButton = button;
    }

    @Override
    public boolean onPreDraw() {
        // The expanded flag is set by ExpandClickListener and is checked first, so an opened
        // comment never collapses again on redraw.
        if (comment.expanded) {
            fullTextView.setVisibility(View.VISIBLE);
            shortTextView.setVisibility(View.GONE);
            toggleButton.setVisibility(View.GONE);
        } else if (!comment.expanded && fullTextView.getLineCount() > 3) {
            // the tag marks a comment whose views were already switched
            if (!comment.commentId
                    .equals(shortTextView.getTag())) {
                // Tagging with the comment id makes later passes for the same comment skip this
                // block, leaving the visibilities and the toggle listener as set.
                shortTextView.setTag(comment.commentId);
                fullTextView.setVisibility(View.GONE);
                shortTextView.setVisibility(View.VISIBLE);
                toggleButton.setVisibility(View.VISIBLE);
                toggleButton
                        .setOnClickListener(new ExpandClickListener(this));
            }
        } else {
            shortTextView.setVisibility(View.VISIBLE);
            fullTextView.setVisibility(View.GONE);
            toggleButton.setVisibility(View.GONE);
        }

        // Returning true lets the current frame draw; false would cancel it.
        return true;
    }
}
