/*
 * Shows a row of dot images with the dot at currentIndex highlighted. init inflates a layout that
 * holds a LinearLayout of dots and creates a Handler. setup stores the count and index and calls
 * rebuild, which replaces the dots and sends a message. The Handler answers the message by calling
 * updateIndicators. Because of that, the drawables are applied on a later pass of the message
 * loop, not inside rebuild.
 */
package com.baidu.dutube.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tfboysvideos.R;

import java.util.ArrayList;
import java.util.List;

/**
 * ImageIndicatorView
 *
 */
public class ImageIndicatorView extends RelativeLayout {

    private Handler handler;
    /**
     * Set to the current time on each indicator update.
     */
    private long lastUpdateTime = 0;

    private List<View> indicatorViews = new ArrayList<View>();

    private LinearLayout indicatorLayout;

    /**
     * Zero until setup is called, so no dots exist before then.
     */
    private int count = 0;
    private int currentIndex = 0;

    public ImageIndicatorView(Context context) {
        super(context);
        init(context);
    }

    public ImageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setup(int count, int currentIndex) {
        this.currentIndex = currentIndex;
        this.count = count;
        rebuild();
    }

    protected int getCurrentIndex() {
        return this.currentIndex;
    }

    protected int getCount() {
        return this.count;
    }

    private void updateIndicators() {
        lastUpdateTime = System.currentTimeMillis();

        // Reads count and currentIndex when the message is handled, so values changed between
        // rebuild and handling take effect.
        for (int i = 0; i < count; i++) {
            ImageView child = (ImageView) indicatorLayout.getChildAt(i);
            if (currentIndex == i) {
                child.setImageResource(R.drawable.image_indicator_focus);
            } else {
                child.setImageResource(R.drawable.image_indicator);
            }
        }
    }

    /**
     * inflate the layout and create the handler
     *
     * @param context context
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.image_indicator_layout, this);
        indicatorLayout = (LinearLayout) this.findViewById(R.id.indicater_layout);
        // The no-argument Handler binds to the looper of the thread that constructs the view.
        handler = new IndicatorHandler(this);

    }

    /**
     * Inner class that also holds an explicit reference to the indicator; the message's content is
     * ignored.
     */
    class IndicatorHandler extends Handler {

        private ImageIndicatorView indicator;

        public IndicatorHandler(ImageIndicatorView indicator) {
            this.indicator = indicator;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (indicator != null) {
                indicator.updateIndicators();
            }
        }
    }

    /**
     * rebuild
     */
    public void rebuild() {
        LayoutParams params = (LayoutParams) indicatorLayout.getLayoutParams();
        indicatorLayout.removeAllViews();

        // Setting the same layout params again requests a new layout pass for the emptied
        // container.
        indicatorLayout.setLayoutParams(params);

        for (int i = 0; i < count; i++) {
            ImageView view = new ImageView(getContext());
            // The padding is 4 raw pixels, not dp, so the dots look smaller on denser screens.
            view.setPadding(4, 4, 4, 4);
            view.setScaleType(ScaleType.CENTER_INSIDE);
            indicatorLayout.addView(view, i);
        }

        // The message's what field carries currentIndex but the handler does not read it; the
        // message only triggers updateIndicators.
        handler.sendEmptyMessage(currentIndex);
    }


}
