/*
 * On tap, posts the adapter object itself as the event on EventBus's default instance rather than
 * on NetworkManager's bus.
 */
package com.baidu.dutube.adapter;

import android.view.View;

import de.greenrobot.event.EventBus;

class UserGuideClickListener implements View.OnClickListener {

    final UserGuideAdapter adapter;

    UserGuideClickListener(UserGuideAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(this.adapter);
    }
}
