/*
 * Share action for the WhatsApp button. When WhatsApp is installed, it reports analytics, then
 * sends a plain-text share intent limited to the WhatsApp package. The intent carries the video's
 * shared URL as text and its title as the extra title, is wrapped in a chooser, and the popup
 * closes afterwards. Otherwise it only shows a toast.
 */
package com.baidu.dutube.share;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.baidu.dutube.analytics.Analytics;
import com.baidu.dutube.data.model.VideoInfo;
import com.baidu.dutube.util.AppVersionUtil;
import com.baidu.dutube.util.ToastUtil;
import com.tfboysvideos.R;

import java.util.HashMap;

final class WhatsAppShareListener implements View.OnClickListener {

    final Activity activity;
    final VideoInfo video;
    final PopupWindow popupWindow;

    WhatsAppShareListener(Activity activity, VideoInfo video,
            PopupWindow popupWindow) {
        this.activity = activity;
        this.video = video;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        if (!AppVersionUtil.isAppInstalled(activity, "com.whatsapp")) {
            ToastUtil.getInstance().show(activity, R.string.no_whatsapp);
        } else {
            HashMap<String, String> params = new HashMap<String, String>(2);
            params.put("url", video.url);
            Analytics.reportEventWithExtras(SharePopup.analyticsSource,
                    "whatsapp", params);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // Limiting the intent to this package means the chooser lists only WhatsApp's
            // activities.
            intent.setPackage("com.whatsapp");
            // The shared URL is sent as the message body, while analytics above records video.url.
            intent.putExtra(Intent.EXTRA_TEXT, video.sharedUrl);
            intent.putExtra(Intent.EXTRA_TITLE, video.title);
            activity.startActivity(Intent.createChooser(intent, "Share with"));
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }

    }

}
