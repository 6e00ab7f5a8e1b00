/*
 * On each frame of collapseItem's int animator, writes the animated height into the row's layout
 * params and reapplies them. It keeps touchEnabled false on the helper while the row shrinks.
 */
package com.baidu.dutube.widget;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.ValueAnimator;

class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final SwipeRevealHelper owner;
    final ViewGroup.LayoutParams params;
    final View view;

    HeightUpdateListener(SwipeRevealHelper owner, ViewGroup.LayoutParams params, View view) {
        this.owner = owner;
        this.params = params;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {

        owner.touchEnabled = false;
        params.height = (Integer) valueAnimator.getAnimatedValue();
        view.setLayoutParams(params);

    }
}
