package com.baidu.dutube.fragment;

import android.view.View;
import android.widget.Button;

import com.tfboysvideos.R;

/**
 * Toggles the selected state of the likes bottom bar's select-all/cancel button and relabels it:
 * "cancel" when selected, "select all" otherwise.
 */
class LikesCancelClickListener implements View.OnClickListener {
    final LikesFragment fragment;

    LikesCancelClickListener(LikesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The flip comes first, so the label is picked from the new state: a tap on an unselected
        // button shows "cancel".
        v.setSelected(!v.isSelected());
        ((Button) v).setText(v.isSelected() ? R.string.cancel : R.string.select_all);
    }
}
