package com.baidu.dutube.util;

import android.view.View;
import android.view.animation.Animation;

/**
 * Marks the view unselected when the animation starts and when it ends, so the unselected state
 * holds for the whole run.
 */
final class ViewUnselectOnAnimationListener implements Animation.AnimationListener {
    final View view;

    ViewUnselectOnAnimationListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Cleared again at the end in case the view was selected during the run.
        view.setSelected(false);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.setSelected(false);
    }
}
