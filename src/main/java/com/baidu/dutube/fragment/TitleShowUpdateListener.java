package com.baidu.dutube.fragment;

/**
 * Brings the title back as the value goes from 0 to its height h1: the header's show, by the
 * title's height alone.
 */
class TitleShowUpdateListener extends HeaderShowUpdateListener {

    TitleShowUpdateListener(MainViewHandler owner, int height, int h1) {
        super(owner, height, h1, 0, 0);
    }
}
