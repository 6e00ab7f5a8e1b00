package com.baidu.dutube.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.dutube.data.model.VideoInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * App-level helpers: manifest meta-data, lenient JSON parsing, the playable-video rule and the
 * screen orientation.
 */
public class AppUtils {

    /** The manifest meta-data value of the given name, or null when it is not there. */
    public static String getMetaValue(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            Object value = meta == null ? null : meta.get(name);
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The JSON object in text, or null when text is empty or not a JSON object. */
    public static JSONObject parseJson(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    /** A video is invalid when there is nothing to play: no video, or no play id in its url. */
    public static boolean isVideoInvalid(VideoInfo video) {
        return video == null || TextUtils.isEmpty(video.getPlayUrl());
    }

    /** Requests one of the ActivityInfo.SCREEN_ORIENTATION_* values for the activity. */
    public static void setScreenOrientation(Activity activity, int orientation) {
        if (activity != null) {
            activity.setRequestedOrientation(orientation);
        }
    }

    public static int getOrientation(Activity activity) {
        return activity.getRequestedOrientation();
    }
}
