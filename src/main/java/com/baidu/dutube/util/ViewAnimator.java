/*
 * Plays two loaded animation resources together as one AnimationSet on a view. showAnimation uses
 * big_anim1 and big_anim2 with fill-before, and hideAnimation uses fbig_anim1 and fbig_anim2 with
 * fill-after. A listener attached after each start changes the view's selected state as the set
 * runs.
 */
package com.baidu.dutube.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

import com.tfboysvideos.R;

public class ViewAnimator {

    public static void showAnimation(Context context, final View view) {
        // Passing true makes the child animations share the set's interpolator.
        AnimationSet aniSet = new AnimationSet(true);
        Animation aa = AnimationUtils
                .loadAnimation(context, R.anim.big_anim1);
        Animation sa = AnimationUtils
                .loadAnimation(context, R.anim.big_anim2);
        aniSet.addAnimation(aa);
        aniSet.addAnimation(sa);
        aniSet.setFillBefore(true);
        view.startAnimation(aniSet);

        // startAnimation only schedules the set for the view's next draw, so a listener set right
        // afterwards still receives the start and end callbacks.
        aniSet.setAnimationListener(new ViewUnselectOnAnimationListener(view));
    }

    public static void hideAnimation(Context context, final View view) {
        AnimationSet aniSet = new AnimationSet(true);
        Animation aa = AnimationUtils
                .loadAnimation(context, R.anim.fbig_anim1);
        Animation sa = AnimationUtils
                .loadAnimation(context, R.anim.fbig_anim2);
        aniSet.addAnimation(aa);
        aniSet.addAnimation(sa);
        // Fill-after keeps the set's final transformation on the view once it ends.
        aniSet.setFillAfter(true);
        view.startAnimation(aniSet);

        aniSet.setAnimationListener(new ViewSelectOnAnimationListener(view));
    }

}
