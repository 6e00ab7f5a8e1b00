/*
 * Builds the full-screen share chooser popup for one video and wires its buttons. The background
 * container dismisses the popup, and the Twitter, Facebook and WhatsApp buttons get listeners that
 * hold the activity, video and popup. The analytics source is kept in a static field that those
 * listeners read at click time, so it reflects the most recent call. The popup is returned without
 * being shown.
 */
package com.baidu.dutube.share;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.baidu.dutube.data.model.VideoInfo;
import com.facebook.UiLifecycleHelper;
import com.tfboysvideos.R;

public class SharePopup {

    /**
     * Shared by all popups; the value from the latest showSharePopup call wins.
     */
    static String analyticsSource;

    public static PopupWindow showSharePopup(Activity activity,
            UiLifecycleHelper uiHelper, VideoInfo videoInfo,
            String analyticsSource) {
        // All three arguments are checked, even though the message mentions only the video.
        if (videoInfo == null || activity == null || uiHelper == null) {
            throw new IllegalArgumentException(
                    "The video to be shared cannot be null");
        }

        View contentView = LayoutInflater.from(activity).inflate(
                R.layout.share_chooser, null);
        PopupWindow popupWindow = new PopupWindow(contentView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // On older Android versions, PopupWindow needs a non-null background before outside
        // touches and the back key can dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);

        SharePopup.analyticsSource = analyticsSource;

        contentView.findViewById(R.id.share_chooser_container)
                .setOnClickListener(new DismissOnClickListener(popupWindow));
        contentView.findViewById(R.id.share_twitter).setOnClickListener(
                new TwitterShareListener(activity, videoInfo, popupWindow));
        contentView.findViewById(R.id.share_facebook).setOnClickListener(
                new FacebookShareListener(activity, videoInfo, uiHelper,
                        popupWindow));
        contentView.findViewById(R.id.share_whatapp).setOnClickListener(
                new WhatsAppShareListener(activity, videoInfo, popupWindow));

        // The caller must show the returned window itself.
        return popupWindow;
    }

}
