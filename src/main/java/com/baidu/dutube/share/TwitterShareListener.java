/*
 * Share action for the Twitter button. If the Twitter app is installed, it reports analytics,
 * builds a tweet web-intent URL with the title and shared link URL-encoded, and lists activities
 * that resolve it. The first activity whose package starts with com.twitter is targeted explicitly
 * and started, and the popup closes. If the app is missing or any exception occurs, it shows the
 * no-Twitter toast; if the app is installed but nothing matches, nothing happens.
 */
package com.baidu.dutube.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;

import com.baidu.dutube.analytics.Analytics;
import com.baidu.dutube.data.model.VideoInfo;
import com.baidu.dutube.util.AppVersionUtil;
import com.baidu.dutube.util.Logger;
import com.baidu.dutube.util.StringUtils;
import com.baidu.dutube.util.ToastUtil;
import com.tfboysvideos.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

final class TwitterShareListener implements View.OnClickListener {

    final Activity activity;
    final VideoInfo video;
    final PopupWindow popupWindow;

    TwitterShareListener(Activity activity, VideoInfo video,
            PopupWindow popupWindow) {
        this.activity = activity;
        this.video = video;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        try {
            if (AppVersionUtil.isAppInstalled(activity, "com.twitter.android")) {
                HashMap<String, String> params = new HashMap<String, String>(2);
                params.put("url", video.url);
                Analytics.reportEventWithExtras(SharePopup.analyticsSource,
                        "twitter", params);
                // Encoding stops characters such as & or = in the title or link from breaking the
                // query; a raw & in the title would start a new parameter.
                String tweetUrl = String.format(
                        "https://twitter.com/intent/tweet?text=%s&url=%s",
                        StringUtils.urlEncode(video.title), StringUtils.urlEncode(video.sharedUrl));
                Logger.log("zorin", "twitter shared url = " + tweetUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(tweetUrl));
                PackageManager pm = activity.getPackageManager();
                // Lists every activity able to view the URL, typically including browsers.
                List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
                Iterator<ResolveInfo> iterator = matches.iterator();
                // Only open the Twitter app itself; do nothing if it cannot handle the intent
                while (iterator.hasNext()) {
                    ResolveInfo info = iterator.next();
                    // The comparison is lowercase and by prefix, so any package beginning with
                    // com.twitter qualifies.
                    if (info.activityInfo.packageName.toLowerCase()
                            .startsWith("com.twitter")) {
                        // Pinning the package sends the intent straight to that app instead of a
                        // chooser or browser.
                        intent.setPackage(info.activityInfo.packageName);
                        activity.startActivity(intent);
                        if (popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                        // Stops at the first match, so at most one activity is started.
                        return;
                    }
                }
            } else {
                ToastUtil.getInstance().show(activity, R.string.no_twitter);
            }
        } catch (Exception e) {
            // Covers failures such as a failed startActivity, which are reported to the user with
            // the same toast as a missing app.
            e.printStackTrace();
            ToastUtil.getInstance().show(activity, R.string.no_twitter);
        }
    }
}
