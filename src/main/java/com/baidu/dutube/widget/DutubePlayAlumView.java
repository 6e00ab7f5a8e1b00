/*
 * Draws a video thumbnail with a title line over its bottom edge. setImageBitmap and setText only
 * store their values and request a redraw. onDraw paints the stored bitmap into bounds, then clips
 * to bounds and draws the text. A pre-draw listener is registered on the view tree at
 * construction.
 */
package com.baidu.dutube.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;
import com.baidu.dutube.util.DensityUtils;
import com.baidu.dutube.util.LocaleManager;
import com.baidu.dutube.util.LocaleManager.LanguageChangeListener;
import com.tfboysvideos.R;

/**
 * the alum view of the video list (preview image + title)
 */
public class DutubePlayAlumView extends NetworkImageView implements LanguageChangeListener {

    /**
     * Read once in init; onLanguageChanged is empty, so the text side stays as it was at
     * construction.
     */
    private boolean rtl = false;

    private String text;
    private float textWidth;
    private float textY;
    private Paint paint;
    private int textSideInset;
    private int textBottomInset;
    private Bitmap bitmap;

    public DutubePlayAlumView(Context context) {
        super(context);
        init(context);
    }


    public DutubePlayAlumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DutubePlayAlumView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The padding is captured at construction; later padding changes are not reflected in these
     * fields.
     */
    int paddingLeft;
    int paddingRight;

    private void init(Context context) {
        rtl = LocaleManager.isRtl();

        paddingRight = getPaddingRight();
        paddingLeft = getPaddingLeft();
        // The baseline sits 3dp above the bottom, and the text starts 2dp in from the side.
        textBottomInset = DensityUtils.dpToPx(context, 3f);
        textSideInset = DensityUtils.dpToPx(context, 2f);

        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTextSize(context.getResources().getDimension(R.dimen.video_alum_playlist_name_size));
        FontMetrics fm = paint.getFontMetrics();
        // Distance from the text top to the baseline, from the font metrics; ascent is negative.
        // drawText uses height - textBottomInset as the baseline instead.
        this.textY = -fm.ascent + fm.leading;

        // A new listener object is registered in each constructor and is given this view.
        getViewTreeObserver().addOnPreDrawListener(new AlumPreDrawListener(this));
    }

    @Override
    public void onLanguageChanged() {

    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // The bitmap is kept only in this field, and onDraw does not call super, so drawImage is
        // the only place the image is painted.
        this.bitmap = bm;
        invalidate();
    }

    /**
     * set the title
     *
     * @param text the title text
     */
    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn first so the title is painted on top of it.
        drawImage(canvas);
        drawText(canvas);
    }

    /**
     * bounds, width and height are package-visible and are not assigned in this class. bounds must
     * be set before a draw that has a bitmap or text, because both draw steps pass it to the
     * canvas.
     */
    RectF bounds;
    int width;
    int height;

    private void drawImage(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.save();
        // The source rectangle is null, so the whole bitmap is scaled to fill bounds.
        canvas.drawBitmap(bitmap, null, bounds, null);
        canvas.restore();
    }

    private void drawText(Canvas canvas) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        canvas.save();

        // Clipping to bounds cuts off a title that runs wider than the image.
        canvas.clipRect(bounds);

        // In RTL the text ends textSideInset from the right edge. Example: width 300, text 120 wide,
        // padding 2 gives x = 178.
        if (rtl) {
            textWidth = paint.measureText(this.text);
            canvas.drawText(text, width - textWidth - textSideInset, height
                    - textBottomInset, paint);
        } else {
            // In LTR the text starts textSideInset from the left, and its baseline is
            // textBottomInset above the bottom.
            canvas.drawText(text, textSideInset, height - textBottomInset, paint);
        }
        canvas.restore();
    }

}
