/*
 * Runs when the height collapse of a dismissed row ends. It reports onDismissed to the swipe
 * listener and returns the helper to idle: touch on, row closed, list intercept off. It then
 * undoes each change the swipe made to the row: opacity, translation, icons, the c1b background
 * and the height. Last, it posts a DragPositionEvent on NetworkManager's event bus.
 */
package com.baidu.dutube.widget;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.dutube.event.NetworkManager;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewHelper;
import com.tfboysvideos.R;

class DismissOnEndListener extends AnimatorListenerAdapter {
    final SwipeRevealHelper owner;
    final View view;
    final int height;

    DismissOnEndListener(SwipeRevealHelper owner, View view, int height) {
        this.owner = owner;
        this.view = view;
        this.height = height;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (owner.swipeListener != null) {
            owner.swipeListener.onDismissed(owner.position);
        }
        owner.touchEnabled = true;
        owner.opened = false;
        owner.listView.interceptEnabled = false;
        ViewHelper.setAlpha(owner.itemView, 1.0f);
        ViewHelper.setAlpha(owner.contentView, 1.0f);
        ViewHelper.setTranslationX(owner.contentView, 0.0f);
        ViewHelper.setTranslationX(view, 0.0f);
        owner.leftIconView.setVisibility(View.INVISIBLE);
        owner.rightIconView.setVisibility(View.INVISIBLE);
        owner.contentView.setBackgroundResource(R.color.template_color_c1b);

        // height is the value captured before the collapse; restoring it replaces the 0 that
        // HeightUpdateListener left.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = height;
        view.setLayoutParams(lp);
        // owner.new is needed because DragPositionEvent is a non-static inner class of
        // SwipeRevealHelper.
        SwipeRevealHelper.DragPositionEvent event = owner.new DragPositionEvent(owner.position);
        NetworkManager.getInstance().getEventBus().post(event);
    }
}
