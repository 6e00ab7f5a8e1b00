package com.baidu.dutube.widget;

import android.view.View;

/**
 * A tab strip whose taps are reported to an IndicatorListener.
 */
public interface Indicator {

    /**
     * Told when the user taps a tab.
     */
    public interface IndicatorListener {
        /**
         * Receives the tapped tab's view and its position among the tabs.
         */
        public void onTabSelected(View v, int position, int previousPosition);
    }
}
