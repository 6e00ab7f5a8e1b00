package com.baidu.dutube.main;

/**
 * Slides the bottom area back up while the animation runs (its value goes from 0 to the
 * bar's height); the margin follows the value as in the hide.
 */
class BottomBarShowListener extends BottomBarHideListener {

    BottomBarShowListener(MainActivity activity) {
        // Only the direction of the animation differs; the margin is still the value minus the
        // bar's height.
        super(activity);
    }
}
