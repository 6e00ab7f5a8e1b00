/*
 * On tap, shows a comment's full text and hides its shortened text and toggle. It also marks the
 * comment expanded, so the next pre-draw pass keeps it open.
 */
package com.baidu.dutube.adapter;

import android.view.View;

class ExpandClickListener implements View.OnClickListener {

    final ExpandOnPreDrawListener parent;

    ExpandClickListener(ExpandOnPreDrawListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.fullTextView.setVisibility(View.VISIBLE);
        parent.shortTextView.setVisibility(View.GONE);
        parent.toggleButton.setVisibility(View.GONE);
        parent.comment.expanded = true;
    }
}
