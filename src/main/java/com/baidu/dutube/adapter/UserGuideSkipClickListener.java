package com.baidu.dutube.adapter;

import android.view.View;

/**
 * Skip ends the guide the way a tap on its last page does.
 */
class UserGuideSkipClickListener implements View.OnClickListener {

    final UserGuideAdapter adapter;

    UserGuideSkipClickListener(UserGuideAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        new UserGuideClickListener(adapter).onClick(v);
    }
}
