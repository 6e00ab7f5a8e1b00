/*
 * Clips the network image to a circle centred in the view, whose diameter is the view's shorter
 * side, and then lets the superclass draw the image inside that circle.
 */
package com.baidu.dutube.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * A network image drawn inside a circle, as for a user's avatar.
 */
public class RoundedImageView extends NetworkImageView {

    private final Path clip = new Path();

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        clip.reset();
        // For a 100x60 view, the centre is (50, 30) and the radius is 30, so the parts of the
        // image left and right of the circle are not drawn.
        clip.addCircle(w / 2, h / 2, Math.min(w, h) / 2, Path.Direction.CW);
        // The save and restore pair keeps the clip from applying to anything drawn on this canvas
        // after this view.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
