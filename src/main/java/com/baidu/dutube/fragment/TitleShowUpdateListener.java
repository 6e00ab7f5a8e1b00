package com.baidu.dutube.fragment;

/**
 * Brings the title back as the value goes from 0 to its height: the header's show, by the
 * title's height alone.
 */
class TitleShowUpdateListener extends HeaderShowUpdateListener {

    TitleShowUpdateListener(MainViewHandler owner, int height, int titleHeight) {
        // The trailing zeros leave only titleHeight in the header's show.
        super(owner, height, titleHeight, 0, 0);
    }
}
