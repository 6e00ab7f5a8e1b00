package com.baidu.dutube.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A list that shows every touch to an intercept listener (the swipe helper of its rows) after
 * handling it. While interception is on, as when a row is swiped open, the list itself neither
 * scrolls nor clicks items; the views in its rows still get their touches.
 */
public class CustomListView extends ListView {

    boolean interceptEnabled;
    private View.OnTouchListener interceptTouchListener;

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterceptTouchListener(View.OnTouchListener listener) {
        interceptTouchListener = listener;
    }

    public void setInterceptEnabled(boolean enabled) {
        interceptEnabled = enabled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The list and its rows handle the touch first. The listener then sees every event, and
        // its result does not change what is returned.
        boolean handled = super.dispatchTouchEvent(ev);
        if (interceptTouchListener != null) {
            interceptTouchListener.onTouch(this, ev);
        }
        return handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While interception is on, the list claims the touch without scrolling or clicking. The
        // dispatch above has still reached the row views.
        return interceptEnabled || super.onTouchEvent(ev);
    }
}
