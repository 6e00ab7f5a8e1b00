/*
 * Acts on a tapped banner's link. A banner of type "app" becomes an AppAdEvent posted on the
 * shared event bus, and any other type opens the link as a URI through an ACTION_VIEW intent. A
 * null or empty link does nothing, and the click is tracked only if the hand-off did not throw.
 */
package com.baidu.dutube.adapter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.baidu.dutube.ad.AppAdEvent;
import com.baidu.dutube.data.model.Banner;
import com.baidu.dutube.event.NetworkManager;
import com.baidu.dutube.main.MainApplication;

class BannerClickListener implements View.OnClickListener {

    final VideoListAdapter holder;
    final Banner banner;

    BannerClickListener(VideoListAdapter holder, Banner banner) {
        this.holder = holder;
        this.banner = banner;
    }

    @Override
    public void onClick(View v) {
        boolean isEmpty = TextUtils.isEmpty(banner.link);
        try {
            if (!isEmpty) {
                if ("app".equals(banner.type)) {
                    AppAdEvent event = new AppAdEvent();
                    event.url = banner.link;
                    NetworkManager.getInstance().getEventBus().post(event);
                } else {
                    Uri uri = Uri.parse(banner.link);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // The application context is not an activity, so Android needs
                    // FLAG_ACTIVITY_NEW_TASK to start an activity from it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MainApplication.getInstance().getApplicationContext().startActivity(intent);

                }
                com.baidu.dutube.util.Analytics.trackEvent("Banner", "banner_click",
                        "ramadan");
            }
        } catch (Exception e) {
        }

    }
}
