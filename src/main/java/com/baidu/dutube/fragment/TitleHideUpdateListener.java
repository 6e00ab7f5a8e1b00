package com.baidu.dutube.fragment;

/**
 * Moves the title up out of sight as the value goes from 0 to its height; the tabs take its
 * place. The move is the header's, by the title's height alone.
 */
class TitleHideUpdateListener extends HeaderHideUpdateListener {

    TitleHideUpdateListener(MainViewHandler owner, int height, int titleHeight) {
        // The trailing zeros leave only titleHeight in the header's move.
        super(owner, height, titleHeight, 0, 0);
    }
}
