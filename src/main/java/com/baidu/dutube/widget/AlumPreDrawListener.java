package com.baidu.dutube.widget;

import android.graphics.RectF;
import android.view.ViewTreeObserver;

/**
 * Before each draw, takes the album tile's size and the image bounds inside its side paddings.
 */
class AlumPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final DutubePlayAlumView view;

    AlumPreDrawListener(DutubePlayAlumView view) {
        this.view = view;
    }

    @Override
    public boolean onPreDraw() {
        // Read on every draw, so the bounds follow changes of size and padding.
        view.width = view.getWidth();
        view.height = view.getHeight();
        if (view.bounds == null) {
            view.bounds = new RectF();
        }
        view.bounds.set(view.paddingLeft, 0, view.width - view.paddingRight, view.height);
        // True lets this draw go ahead.
        return true;
    }
}
