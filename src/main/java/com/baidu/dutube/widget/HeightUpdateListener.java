package com.baidu.dutube.widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * Applies each animated height to the row's layout params. Touch is forced off on every frame
 * until the collapse ends.
 */
class HeightUpdateListener implements com.b.a.af.b {
    final DragSortHelper owner;
    final ViewGroup.LayoutParams params;
    final View view;

    HeightUpdateListener(DragSortHelper owner, ViewGroup.LayoutParams params, View view) {
        this.owner = owner;
        this.params = params;
        this.view = view;
    }

    @Override
    public void a(com.b.a.af valueAnimator) {

        owner.touchEnabled = false;
        params.height = (Integer) valueAnimator.u();
        view.setLayoutParams(params);

    }
}
