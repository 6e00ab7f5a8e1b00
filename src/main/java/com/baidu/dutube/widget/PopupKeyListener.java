/*
 * Counts MENU key events on the popup content: the first sets menuPressed, the next dismisses the
 * window and clears it, and MENU is consumed. Other keys pass on. Down and up events each count.
 */
package com.baidu.dutube.widget;

import android.view.KeyEvent;
import android.view.View;

class PopupKeyListener implements View.OnKeyListener {

    final BasePopupWindow popup;

    PopupKeyListener(BasePopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if ((keyCode) == KeyEvent.KEYCODE_MENU) {
            if (popup.menuPressed) {
                popup.popupWindow.dismiss();
                popup.menuPressed = false;
            } else {
                popup.menuPressed = true;
            }
            return true;
        }
        return false;
    }
}
