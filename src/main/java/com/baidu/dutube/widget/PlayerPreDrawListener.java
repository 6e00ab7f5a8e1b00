package com.baidu.dutube.widget;

import android.graphics.LinearGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.ViewTreeObserver;

/**
 * Before each draw, fits the poster's overlay to its size: a shade that darkens towards the bottom
 * when the view shows progress, a clear one otherwise.
 */
class PlayerPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final DutubePlayerView view;

    PlayerPreDrawListener(DutubePlayerView view) {
        this.view = view;
    }

    @Override
    public boolean onPreDraw() {
        int w = view.getWidth();
        int h = view.getHeight();
        // The gradient spans 0 to the height, so it is rebuilt only on the first draw or a size
        // change; showProgress is read only then.
        if (view.rect == null || view.rect.width() != w || view.rect.height() != h) {
            view.rect = new RectF(0, 0, w, h);
            view.rectPaint.setShader(view.showProgress
                    ? new LinearGradient(0, 0, 0, h, DutubePlayerView.GRADIENT_COLORS,
                            DutubePlayerView.GRADIENT_POSITIONS, Shader.TileMode.CLAMP)
                    : new LinearGradient(0, 0, 0, h, DutubePlayerView.EMPTY_COLORS, null,
                            Shader.TileMode.CLAMP));
        }
        // Returning true lets this draw go ahead.
        return true;
    }
}
