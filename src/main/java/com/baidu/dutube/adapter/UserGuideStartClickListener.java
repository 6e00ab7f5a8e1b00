package com.baidu.dutube.adapter;

import android.view.View;

/**
 * Start (on the last page) ends the guide the way a tap on that page does.
 */
class UserGuideStartClickListener implements View.OnClickListener {

    final UserGuideAdapter adapter;

    UserGuideStartClickListener(UserGuideAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        new UserGuideClickListener(adapter).onClick(v);
    }
}
