/*
 * Animation listener that marks the held view as selected both when the animation starts and when
 * it ends; repeats change nothing.
 */
package com.baidu.dutube.util;

import android.view.View;
import android.view.animation.Animation;

final class ViewSelectOnAnimationListener implements Animation.AnimationListener {
    final View view;

    ViewSelectOnAnimationListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setSelected(true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.setSelected(true);
    }
}
