package com.baidu.dutube.fragment;

import android.view.View;

/**
 * Toggles the selected state of the history bottom bar's select-all/cancel button and relabels it.
 */
class HistoryCancelClickListener implements View.OnClickListener {
    final HistoryFragment fragment;

    HistoryCancelClickListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Each tap flips the selected state, and updateSelectButton is called only after the flip.
        v.setSelected(!v.isSelected());
        fragment.updateSelectButton();
    }
}
