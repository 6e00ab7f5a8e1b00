/*
 * Shows a network-loaded image and paints one rectangle over it on every draw. init reads the
 * showTime, small and showProgress attributes, sizes the dots from the small flag, and prepares
 * paints for shadow, dots, time text and the rectangle. It also registers a pre-draw listener on
 * the view tree. On detach the image is cleared before the superclass detaches.
 */
package com.baidu.dutube.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;
import com.baidu.dutube.util.DensityUtils;
import com.baidu.dutube.util.LocaleManager.LanguageChangeListener;
import com.common.res.StyleableAttrs;
import com.tfboysvideos.R;

/**
 * DutubePlayerView that draw progress operation
 *
 */
public class DutubePlayerView extends NetworkImageView implements
        LanguageChangeListener {
    private static final String TAG = "DutubePlayerView";

    /**
     * Eleven colours pair index by index with the eleven stops in GRADIENT_POSITIONS (0 to 1 in
     * steps of 0.1); alpha rises from fully transparent to 0xD9. The two arrays must keep the same
     * length.
     */
    public static final int[] GRADIENT_COLORS = new int[]{0x00ffffff,
            0x00E6E6E6, 0x00c3c3c3, 0x33999999, 0x666E6E6E, 0x99444444,
            0xA61F1F1F, 0xB3040404, 0xBF000000, 0xCC000000, 0xD9000000, };
    public static final int[] EMPTY_COLORS = new int[]{0x00000000, 0x00000000,
            0x00000000, 0x00000000, };
    public static final float[] GRADIENT_POSITIONS = new float[]{0.0f, 0.1f,
            0.2f, 0.3f, 0.4f, 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1f,};

    /**
     * These are dp values. The small attribute picks 2dp for the dot radius and spacing; otherwise
     * 5dp is used.
     */
    public static final int SMALL_DOT_SIZE = 2;
    public static final int SMALL_DOT_SPACING = 2;
    public static final int NORMAL_DOT_SIZE = 5;
    public static final int NORMAL_DOT_SPACING = 5;

    private Paint shadowPaint;
    private Paint dotPaint;
    private Paint timePaint;

    private int dotRadius;
    private int dotSpacing;
    private int dotColor;
    private int strokeWidth;

    private String time;
    private float timeWidth;
    private float timeBaseline;
    private Rect textBounds;
    private boolean showTime;
    /**
     * Package-visible; its value comes from the showProgress attribute.
     */
    boolean showProgress = false;

    /**
     * init
     * @param context context
     */
    public DutubePlayerView(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * init
     * @param context context
     * @param attrs attrs
     */
    public DutubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * init 2
     * @param context context
     * @param attrs attrs
     * @param defStyle defStyle
     */
    public DutubePlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {


        TypedArray a = getContext().obtainStyledAttributes(attrs,
                StyleableAttrs.PLAYER_VIEW);
        showTime = a.getBoolean(R.styleable.DutubePlayerView_showTime, false);
        boolean isSmall = a.getBoolean(R.styleable.DutubePlayerView_small, false);
        showProgress = a.getBoolean(R.styleable.DutubePlayerView_showProgress, false);
        // Recycled straight after the three reads; later code uses only the copied values.
        a.recycle();

        // Converted with the overload that takes no Context, unlike strokeWidth below.
        dotRadius = DensityUtils.dpToPx(isSmall ? SMALL_DOT_SIZE
                : NORMAL_DOT_SIZE);
        dotSpacing = DensityUtils.dpToPx(isSmall ? SMALL_DOT_SPACING
                : NORMAL_DOT_SPACING);
        strokeWidth = DensityUtils.dpToPx(context, 2f);
        dotColor = Color.parseColor("#f9f9f9");

        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setDither(false);
        shadowPaint.setColor(Color.parseColor("#88000000"));

        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setDither(false);
        dotPaint.setColor(dotColor);

        timePaint = new Paint();
        timePaint.setColor(Color.WHITE);
        timePaint.setTextSize(DensityUtils.dpToPx(context, 16f));
        // The width of "00:00" is measured once as a fixed reference width for a time label.
        timeWidth = timePaint.measureText("00:00");
        FontMetrics fm = timePaint.getFontMetrics();
        // Distance from the text top to the baseline; ascent is negative, so negating it gives a
        // positive offset.
        this.timeBaseline = -fm.ascent + fm.leading;

        getViewTreeObserver().addOnPreDrawListener(new PlayerPreDrawListener(this));

        // rectPaint is created last. Its colour is left at the Paint default unless code elsewhere
        // changes it.
        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setDither(false);
    }

    /**
     * set the time
     * @param time time
     */
    public void setTime(String time) {
        // Stores the value without calling invalidate, so no redraw is requested.
        this.time = time;
    }

    public void setHint(String msg) {

    }

    @Override
    public void onLanguageChanged() {

    }

    @Override
    protected void onDraw(Canvas canvas) {

        // The superclass paints the loaded image first, so the rectangle is drawn over it.
        super.onDraw(canvas);

        drawProgress(canvas);
    }

    /**
     * Package-visible and not assigned in this class; it must be set before the first draw because
     * drawProgress passes it to drawRect.
     */
    RectF rect;
    Paint rectPaint;

    private void drawProgress(Canvas canvas) {
        canvas.save();
        canvas.drawRect(rect, rectPaint);
        canvas.restore();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the image before the superclass detaches drops this view's reference to the
        // bitmap once it leaves the window.
        setImageBitmap(null);
        super.onDetachedFromWindow();
    }


}
