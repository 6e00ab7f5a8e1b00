package com.baidu.dutube.widget;

/**
 * Lays the indicator out again and redraws it after the selected tab has moved.
 */
class TabLayoutRunnable implements Runnable {
    final FixedIndicatorView indicator;

    TabLayoutRunnable(FixedIndicatorView indicator) {
        this.indicator = indicator;
    }

    @Override
    public void run() {
        // Both calls only schedule work; the layout and the redraw happen on the next frame.
        indicator.requestLayout();
        indicator.invalidate();
    }
}
