package com.baidu.dutube.fragment;

/**
 * Leaves the title exactly out of sight: the header's hide end, by the title's height alone.
 */
class TitleHideEndListener extends HeaderHideEndListener {

    TitleHideEndListener(MainViewHandler owner, int titleHeight) {
        // The 0 takes the place of the header's second height, so only titleHeight counts.
        super(owner, titleHeight, 0);
    }
}
