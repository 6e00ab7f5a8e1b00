package com.baidu.dutube.main;

import android.widget.ImageView;
import android.widget.PopupWindow;

/**
 * When the title bar's menu closes, however it closes, lets the activity open a new one and
 * unselects the menu icon.
 */
class MenuStateListener implements PopupWindow.OnDismissListener {

    final MainActivity activity;
    final ImageView iconView;

    MenuStateListener(MainActivity activity, ImageView iconView) {
        this.activity = activity;
        this.iconView = iconView;
    }

    @Override
    public void onDismiss() {
        // This runs for every dismissal, including a tap outside and back.
        activity.popupMenu = null;
        // The icon may be absent.
        if (iconView != null) {
            iconView.setSelected(false);
        }
    }
}
