/*
 * Defines the request and response event types for logging, app version checks and feedback, and
 * answers log requests by handing them to the shared sendRequest path. A LogRequest builds its
 * whole URL itself from page, action, a common parameter string built once for the class, the app
 * id and an "extend" JSON value. The other two requests use the base URL layout and only add a
 * path and extra parameters. Since LogRequest returns no cache key, log responses are never read
 * from or written to a disk cache.
 */
package com.baidu.dutube.request;

import android.content.Context;
import android.os.Build;

import com.baidu.dutube.event.ApiConstants;
import com.baidu.dutube.main.MainApplication;
import com.baidu.dutube.util.AppVersionUtil;
import com.baidu.dutube.util.LanguagePrefs;
import com.baidu.dutube.util.LocaleManager;
import com.baidu.dutube.util.Logger;
import com.baidu.dutube.util.ScreenUtils;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles log requests (UpdateCheckHandler and FeedbackRequestHandler answer the app version and
 * feedback requests defined here); it is built with no disk cache, so its requests always go to the
 * network.
 */
public class AppRequestHandler extends BaseRequestHandler {

    /**
     * Sent as the "appid" parameter, and only by LogRequest.getUrl.
     */
    public static final String appId = "tfboysvideos";

    public AppRequestHandler(EventBus eventBus) {
        // A null cache makes sendRequest skip the cache read and cacheResponse skip the write.
        super(eventBus, null);
    }

    public static class LogResponse extends ResponseEvent {
        public LogResponse(NetworkRequestEvent request, Boolean success, Object payload) {
            super(request, success, payload);
        }
    }

    public static class LogRequest extends NetworkRequestEvent {

        /**
         * One parser shared by all log requests; it reads only "code" and an optional "errmsg".
         */
        private static final ResponseParser parser = new ResponseParsers.BaseResponseParser();

        public final String page;

        public final String action;

        /**
         * Computed once when LogRequest is first initialized and reused by every later request, so
         * its values stay fixed for the life of the class; MainApplication must already have an
         * instance by then.
         */
        private static String commonParams = buildCommonParams();

        /**
         * May be null or empty; appendExtra then sends only the language key.
         */
        private HashMap<String, String> extraParams;

        public LogRequest(Object tag, Object extra, String page, String action,
                          HashMap<String, String> extras) {
            // cacheFirst is true, but getCacheKey stays null, so the cache branch in sendRequest
            // is never taken.
            super(tag, extra, true, parser);
            // Both values are URL-encoded later; checking here makes construction fail instead of
            // URL building.
            if (page == null || action == null) {
                throw new IllegalArgumentException("page and action cannot be null");
            }
            this.page = page;
            this.action = action;
            enabled = false;
            extraParams = extras;
        }

        @Override
        protected String getPath() {
            return "/dutube/api/log";
        }

        /**
         * Produces page, action, the common parameters and extend, without appid; if encoding
         * throws, the result stays null.
         */
        @Override
        protected String getExtraParams() {
            StringBuilder sb = new StringBuilder();
            sb.append("page=");
            String result = null;
            try {
                sb.append(URLEncoder.encode(page, "utf-8")).append("&");
                sb.append("action=").append(URLEncoder.encode(action, "utf-8")).append("&");
                sb.append(commonParams);
                //添加额外字段
                appendExtra(sb, extraParams);
                result = sb.toString();

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected boolean needsEnv() {
            return false;
        }

        @Override
        public String getUrl() {
            // Example: server +
            // "/dutube/api/log?page=home&action=play&la=...&os=<sdk>&appid=tfboysvideos&extend=<encoded
            // JSON>". The base layout's app_id, lo and env parameters are not added here. If
            // encoding throws, the partly built URL is still returned.
            StringBuilder sb = new StringBuilder(ApiConstants.getServerUrl());
            try {
                sb.append(getPath()).append("?")
                        .append("page=").append(URLEncoder.encode(page, "utf-8")).append("&")
                        .append("action=").append(URLEncoder.encode(action, "utf-8")).append("&");
                sb.append(commonParams);
                sb.append("&").append("appid=").append(appId);
                appendExtra(sb, extraParams);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String result = sb.toString();
            // Each call rebuilds the URL and logs it.
            Logger.debug("fan", "log = " +result);
            return result;
        }

        /**
         * 添加额外字段
         */
        private void appendExtra(StringBuilder sb, HashMap<String, String> extras) {
            // "appla" is put first, so an extras entry with the key "appla" replaces it, because
            // JSONObject.put overwrites an existing key.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("appla", LocaleManager.getLanguage());

                if (extras != null && extras.size() > 0) {
                    Set<String> set = extras.keySet();
                    for (String s : set) {
                        jsonObject.put(s, extras.get(s));
                    }
                }

                // The whole JSON text is encoded as one value. For example, null extras give
                // extend={"appla":"<language>"} before encoding.
                sb.append("&").append("extend=").append(URLEncoder.encode(jsonObject.toString(), "utf-8"));

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        /**
         * 构造公共参数部分url
         */
        private static String buildCommonParams() {
            String url = null;
            try {
                Context context = MainApplication.getInstance().getApplicationContext();
                StringBuilder sb = new StringBuilder();
                // Each pair is written as key=encoded value followed by "&", except the final "os"
                // pair. The result has the form "la=...&mac=...&...&utm_source=...&os=23", which
                // callers append directly after their own "&".
                appendParam(sb, "la", LocaleManager.getLanguage(), false);
                appendParam(sb, "mac", ScreenUtils.getMacAddress(context), false);
                appendParam(sb, "network", ScreenUtils.getNetworkType(context), false);
                appendParam(sb, "tn", ScreenUtils.getChannel(context), false);
                appendParam(sb, "carrier", ScreenUtils.getCarrier(context), false);
                appendParam(sb, "version", AppVersionUtil.getVersionName(), false);
                appendParam(sb, "imei", ScreenUtils.getImei(context), false);
                ScreenUtils.getLocation(context);
                appendParam(sb, "lo", ScreenUtils.getLocation(context), false);
                appendParam(sb, "utm_source", LanguagePrefs.getUtmSource(), false);
                appendParam(sb, "os", String.valueOf(Build.VERSION.SDK_INT), true);
                url = sb.toString();

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return url;
        }

        /**
         * The last flag only decides whether a trailing "&" is written.
         */
        private static void appendParam(StringBuilder sb, String key, String value, boolean last)
                throws UnsupportedEncodingException {
            if (!last) {
                sb.append(key).append("=").append(URLEncoder.encode(value, "utf-8")).append("&");
            } else {
                sb.append(key).append("=").append(URLEncoder.encode(value, "utf-8"));
            }
        }

    }


    public static class AppVersionResponse extends ResponseEvent {
        public AppVersionResponse(NetworkRequestEvent request, Boolean success, Object payload) {
            super(request, success, payload);
        }
    }

    public static class AppVersionRequest extends NetworkRequestEvent {

        /**
         * Fills url, description, version and version_no from the "data" object.
         */
        private static final ResponseParser parser = new ResponseParsers.AppVersionParser();

        public AppVersionRequest(
                Object tag, Object extra) {
            super(tag, extra, true, parser);
        }

        @Override
        protected String getPath() {
            return "/dutube/api/appversion";
        }

        @Override
        protected String getExtraParams() {
            // An empty string makes the base getUrl skip the extra segment, leaving only la,
            // app_id, lo and env after the path.
            return "";
        }

    }

    public static class FeedbackResponse extends ResponseEvent {
        public FeedbackResponse(NetworkRequestEvent request, Boolean success, Object payload) {
            super(request, success, payload);
        }
    }

    public static class FeedbackRequest extends NetworkRequestEvent {

        private static final ResponseParser parser = new ResponseParsers.BaseResponseParser();

        public final String content;

        public final String contact;

        public FeedbackRequest(
                Object tag, Object extra, String content, String contact) {
            super(tag, extra, true, parser);
            // Only content is required; a null contact is left out of the URL.
            if (content == null || content.length() == 0) {
                throw new IllegalArgumentException("Content cannot be empty");
            }
            this.content = content;
            this.contact = contact;
        }

        @Override
        protected String getPath() {
            return "/dutube/api/feedback";
        }

        @Override
        protected String getExtraParams() {

            // Example: content "hi there" with a null contact gives "content=hi+there", because
            // URLEncoder turns spaces into "+".
            StringBuilder sb = new StringBuilder();
            sb.append("content=");
            try {
                sb.append(URLEncoder.encode(content, "UTF-8"));
                if (contact != null) {
                    sb.append("&contact=");
                    sb.append(URLEncoder.encode(contact, "UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return sb.toString();
        }

        @Override
        public String getUrl() {
            // super.getUrl() is built twice here, once for the log and once for the return value.
            Logger.debug("fan", "feedback.getURL = " + super.getUrl());
            return super.getUrl();
        }
    }

    /**
     * Of the requests defined here, only LogRequest is handled by this class.
     */
    public void onEvent(final LogRequest request) {
        sendRequest(request, LogResponse.class);
    }
}
