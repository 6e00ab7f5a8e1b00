package com.baidu.dutube.fragment;

/**
 * Puts the title back in place, as the header's show does.
 */
class TitleShowEndListener extends HeaderShowEndListener {

    TitleShowEndListener(MainViewHandler owner, int titleHeight) {
        // The 0 takes the place of the header's second height, so only titleHeight counts.
        super(owner, titleHeight, 0);
    }
}
