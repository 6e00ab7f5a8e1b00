/*
 * Closes the given popup window when clicked, if it is showing; SharePopup attaches it to the
 * chooser's background container.
 */
package com.baidu.dutube.share;

import android.view.View;
import android.widget.PopupWindow;

final class DismissOnClickListener implements View.OnClickListener {

    final PopupWindow popupWindow;

    DismissOnClickListener(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

}
