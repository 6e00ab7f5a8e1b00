/*
 * Dismisses the popup when a touch lands outside its window and consumes that event; any other
 * touch returns false and is handled normally.
 */
package com.baidu.dutube.widget;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchInterceptor implements View.OnTouchListener {

    final BasePopupWindow popup;

    PopupTouchInterceptor(BasePopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            popup.popupWindow.dismiss();

            return true;
        }
        return false;
    }
}
