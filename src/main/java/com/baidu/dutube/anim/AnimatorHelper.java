/*
 * Wraps one nineoldandroids ValueAnimator built from int values. Each setter passes straight
 * through to that animator, so callers set the duration, interpolator and listeners before start.
 * The update listeners read each int as the animation moves through it.
 */
package com.baidu.dutube.anim;

import android.view.animation.Interpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * An animation of int values, whose listeners apply each value to the views.
 */
public class AnimatorHelper {

    private final ValueAnimator animator;

    private AnimatorHelper(ValueAnimator animator) {
        this.animator = animator;
    }

    /**
     * The values are visited in the order given; for example {0, 200} runs from 0 up to 200 over
     * the set duration.
     */
    public static AnimatorHelper ofValues(int[] values) {
        return new AnimatorHelper(ValueAnimator.ofInt(values));
    }

    public void setDuration(long duration) {
        animator.setDuration(duration);
    }

    public void setInterpolator(Interpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    public void addUpdateListener(ValueAnimator.AnimatorUpdateListener listener) {
        animator.addUpdateListener(listener);
    }

    public void addListener(Animator.AnimatorListener listener) {
        animator.addListener(listener);
    }

    public void start() {
        animator.start();
    }
}
