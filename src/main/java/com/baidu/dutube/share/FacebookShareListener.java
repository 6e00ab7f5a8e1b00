/*
 * Share action for the popup's Facebook button. When the Facebook app is installed, it reports an
 * analytics event tagged with the source SharePopup last stored. It then presents a native share
 * dialog with the video's shared link, title and thumbnail and closes the popup. If the app is
 * missing, it only shows a toast.
 */
package com.baidu.dutube.share;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.baidu.dutube.analytics.Analytics;
import com.baidu.dutube.data.model.VideoInfo;
import com.baidu.dutube.util.AppVersionUtil;
import com.baidu.dutube.util.Logger;
import com.baidu.dutube.util.ToastUtil;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.tfboysvideos.R;

import java.util.HashMap;

final class FacebookShareListener implements View.OnClickListener {

    final Activity activity;
    final VideoInfo video;
    final UiLifecycleHelper lifecycleHelper;
    final PopupWindow popupWindow;

    FacebookShareListener(Activity activity, VideoInfo video,
            UiLifecycleHelper lifecycleHelper, PopupWindow popupWindow) {
        this.activity = activity;
        this.video = video;
        this.lifecycleHelper = lifecycleHelper;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        if (!AppVersionUtil.isAppInstalled(activity, "com.facebook.katana")) {
            ToastUtil.getInstance().show(activity, R.string.no_facebook);
        } else {
            HashMap<String, String> params = new HashMap<String, String>(2);
            // Analytics records video.url, while the dialog shares video.sharedUrl.
            params.put("url", video.url);
            Analytics.reportEventWithExtras(SharePopup.analyticsSource,
                    "facebook", params);
            try {
                FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(
                        activity).setLink(video.sharedUrl)
                        .setName(video.title).setPicture(video.thumbUrl)
                        .build();
                Logger.log("zorin", "facebook shared url = " + video.sharedUrl);
                // Hands the pending dialog call to the helper so the result delivered back to the
                // activity can be matched to this share.
                lifecycleHelper.trackPendingDialogCall(shareDialog.present());
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            } catch (Exception e) {
                // A failure while building or presenting is only printed; the popup stays open and
                // no toast is shown.
                e.printStackTrace();
            }
        }
    }

}
