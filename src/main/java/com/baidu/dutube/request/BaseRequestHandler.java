/*
 * Runs the request cycle shared by all handlers. A subclass's onEvent passes a NetworkRequestEvent
 * to sendRequest, which either posts a response built from the disk cache or queues a Volley GET
 * for the event's URL. ResponseListener or ErrorResponseListener then call parseResponse or
 * buildResponse and post a ResponseEvent of the class the subclass chose; a successful network
 * JSON is written back under the event's cache key. NetworkRequestEvent subclasses supply path,
 * extra parameters, cache key and parser, while the location and env strings are built once when
 * the class is initialized.
 */
package com.baidu.dutube.request;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.baidu.dutube.event.ApiConstants;
import com.baidu.dutube.event.NetworkManager;
import com.baidu.dutube.handler.BaseHandler;
import com.baidu.dutube.handler.BaseResponse;
import com.baidu.dutube.main.MainApplication;
import com.baidu.dutube.util.AppVersionUtil;
import com.baidu.dutube.util.LocaleManager;
import com.baidu.dutube.util.NetworkUtil;
import com.baidu.dutube.util.ScreenUtils;
import com.jakewharton.disklrucache.DiskLruCache;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.lang.reflect.Constructor;

import org.json.JSONObject;

/**
 * <code>BaseRequestHandler</code>
 * 基础请求类，封装请求结果Event和Resule事件基类，<br>
 * 同时封装请求处理代码，通过volley开源请求库处理请求
 */
public abstract class BaseRequestHandler extends BaseHandler {

    /**
     * May be null; sendRequest then never reads from it and cacheResponse never writes to it.
     */
    protected final DiskLruCache cache;

    public BaseRequestHandler(EventBus eventBus, DiskLruCache cache) {
        super(eventBus);
        this.cache = cache;
    }

    /**
     * <code> ResponseParser</code>
     * 返回结果类型解析接口基类
     */
    public interface ResponseParser {

        /**
         * 解析服务器返回的请求结果
         */
        Object parse(Object response);

        void onStart(Object response);

        void onFinish(Object response);

        /**
         * Interface fields are implicitly public static final; these are the JSON key names shared
         * by every parser.
         */
        String codeKey = "code";

        String errmsgKey = "errmsg";

        String dataKey = "data";

        String adKey = "ad";

        String typeKey = "type";

        String showKey = "show";

        String bannerKey = "banner";
    }

    /***
     * Builds the response event through the response class's
     * (request, Boolean, Object) constructor.
     *
     * @param request       the actual request
     * @param success       passed to the response event as its success flag
     * @param payload       the parsed result, an error message or a VolleyError
     * @param responseClass response event class
     */
    protected ResponseEvent buildResponse(NetworkRequestEvent request, boolean success,
                                          Object payload, Class<? extends ResponseEvent> responseClass) {
        try {
            // Reflection needs a public constructor with exactly (NetworkRequestEvent, Boolean,
            // Object), and the boolean is boxed. A null responseClass makes getConstructor throw
            // NullPointerException, which the catch turns into the message below.
            Constructor<? extends ResponseEvent> c = responseClass.getConstructor(NetworkRequestEvent.class,
                    Boolean.class, Object.class);
            return c.newInstance(request, success, payload);
        } catch (Exception e) {
            if (responseClass == null) {
                throw new IllegalArgumentException(
                        "If responseClass is null, you must override this function");
            }
            e.printStackTrace();
            throw new IllegalArgumentException(responseClass.getName() +
                    " must define the constructor with arguments NetworkRequestEvent, Boolean, Object");
        }
    }

    /**
     * 解析服务器返回的请求结果
     */
    protected ResponseEvent parseResponse(NetworkRequestEvent request,
                                          boolean success, JSONObject data, Class<? extends ResponseEvent> responseClass) {

        // Parsers throw IllegalArgumentException for a non-JSONObject, and that is not caught
        // here. A parser returning null, as after a JSONException, becomes a failed response
        // carrying "Parse error".
        Object payload = request.parser.parse(data);
        if (payload == null) {
            return buildResponse(request, false, "Parse error", responseClass);
        }

        // Any non-null payload yields success true, even when the server's "code" is non-zero;
        // that code stays inside the payload object.
        return buildResponse(
                request, payload != null, payload, responseClass);
    }

    public static class ResponseEvent extends BaseResponse {

        public final Object payload;

        /**
         * success becomes the result.success flag that sendRequest checks for cached responses.
         */
        public ResponseEvent(NetworkRequestEvent request, Boolean success, Object payload) {
            super(request, success);
            this.payload = payload;
        }

    }

    public static class CancelEvent {

        public final Object tag;

        /**
         * The tag must match the tag that sendRequest set on the Volley requests, so that
         * onEvent(CancelEvent) can find them.
         */
        public CancelEvent(Object tag) {
            if (tag == null) {
                throw new IllegalArgumentException("Tag cannot be null");
            }
            this.tag = tag;
        }
    }

    public abstract static class NetworkRequestEvent extends BaseHandler.BaseRequest {

        /**
         * Static initializers run once in textual order, so lo and env are captured when this
         * class first loads, using MainApplication's context, and are then reused by every
         * request's URL.
         */
        private static final String locationParam = buildLocationParam();
        protected static final String envParam = buildEnvParam();
        protected static String location = null;

        public final ResponseParser parser;

        /**
         * When true and the network is available, sendRequest skips the cache; sendRequest sets it
         * to true before each network send.
         */
        public boolean cacheFirst;

        public void setCacheFirst(boolean cacheFirst) {
            this.cacheFirst = cacheFirst;
        }


        public NetworkRequestEvent(Object tag, Object extra, boolean cacheFirst,
                           ResponseParser parser) {
            super(tag, true, extra);
            this.cacheFirst = cacheFirst;
            this.parser = parser;
            // The parser is assigned before this check, but throwing here still aborts
            // construction.
            if (parser == null) {
                throw new IllegalArgumentException("Parser cannot be null");
            }
        }


        /**
         * 返回请求URL类部分，返回null表示不缓存请求，否则会先取缓存，然后发起request
         */
        public String getCacheKey() {
            // null means the request is never read from or written to the cache; subclasses
            // override this to opt in.
            return null;
        }

        protected String getExtraParams() {
            return "";
        }

        /**
         * 返回请求路径
         */
        protected abstract String getPath();

        protected boolean needsEnv() {
            return true;
        }

        /**
         * 返回完整的请求URL
         */
        public String getUrl() {
            // Example for HotWordsRequest: server +
            // "/dutube/api/hotsug?la=<lang>&app_id=199&lo=<location>&env=<env>". A SuggestRequest
            // inserts "&q=..." after app_id. getExtraParams is called twice, so overrides must
            // return the same value each time.
            StringBuilder sb = new StringBuilder(ApiConstants.getServerUrl());
            sb.append(getPath()).append("?");
            sb.append("la=").append(LocaleManager.getLanguage());
            sb.append("&app_id=").append("199");
            if (!TextUtils.isEmpty(getExtraParams())) {
                sb.append("&").append(getExtraParams());
            }
            sb.append("&").append(locationParam);
            if (needsEnv()) {
                sb.append("&env=").append(envParam);
            }
            return sb.toString();
        }

        /**
         * 构造location部分url
         */
        private static String buildLocationParam() {
            location = ScreenUtils.getLocation(MainApplication.getInstance().getApplicationContext());
            return "lo=" + location;
        }

        private static String buildEnvParam() {

            Context context = MainApplication.getInstance().getApplicationContext();
            StringBuilder sb = new StringBuilder();
            // Seven fields are joined by "-". escape is applied to network, channel and carrier,
            // so a "-" inside them cannot look like a separator; for example a network value
            // "3g-x" is sent as "3g_x".
            sb.append(ScreenUtils.getMacAddress(context)).append("-");
            sb.append(escape(ScreenUtils.getNetworkType(context))).append("-");
            sb.append(escape(ScreenUtils.getChannel(context))).append("-");
            sb.append(escape(ScreenUtils.getCarrier(context))).append("-");
            sb.append(AppVersionUtil.getVersionCode()).append("-");
            sb.append(ScreenUtils.getImei(context)).append("-");
            sb.append(android.os.Build.VERSION.SDK_INT);
            return sb.toString();
        }

        protected static String escape(String s) {
            // Example: "a-b%c" becomes "a_b%25c". A null argument throws NullPointerException.
            return s.replaceAll("%", "%25").replaceAll("-", "_");
        }

    }

    public void onEvent(final CancelEvent event) {
        // Volley's cancelAll cancels every request in the queue whose tag equals event.tag, which
        // sendRequest set from the request event.
        NetworkManager.getInstance().getRequestQueue().cancelAll(event.tag);
    }

    protected void sendRequest(final NetworkRequestEvent eventObj, Class<? extends ResponseEvent> responseClass) {
        String cacheKey = eventObj.getCacheKey();
        // The cache is read only when the event has a key, the handler has a cache, and not both
        // cacheFirst is true and the network is up. For example, cacheFirst true while online goes
        // straight to the network; cacheFirst false, or offline, tries the cache first.
        if (cacheKey != null
                && !(eventObj.cacheFirst && NetworkUtil.isNetworkAvailable(
                MainApplication.getInstance().getApplicationContext()))
                && cache != null) {
            JSONObject cacheJsonResp = (JSONObject) ResponseCache.read(
                    cacheKey, ResponseCache.Entry.Item.type_json, cache);
            if (cacheJsonResp != null) {
                ResponseEvent result = parseResponse(eventObj, true,
                        cacheJsonResp, responseClass);
                // A cached entry that parses successfully is posted without a network call. One
                // that fails to parse is deleted and the code falls through to a network request.
                if (result.success) {
                    post(result);
                    return;
                } else {
                    try {
                        cache.remove(com.baidu.dutube.util.StringUtils.toCacheKey(cacheKey));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // From here on, reusing this event while online skips the cache.
        eventObj.setCacheFirst(true);
        // request
        Response.Listener listener = new ResponseListener(
                BaseRequestHandler.this, eventObj, responseClass);
        // A GET with an empty body; the JSON comes back through ResponseListener and errors
        // through ErrorResponseListener.
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, eventObj.getUrl(), "", listener,
                new ErrorResponseListener(BaseRequestHandler.this,
                        eventObj, responseClass));
        // The same tag that a CancelEvent uses to cancel this request.
        req.setTag(eventObj.tag);
        // 10 second timeout, 3 retries, backoff multiplier 0, so the timeout does not grow between
        // attempts.
        req.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 3, 0));
        NetworkManager.getInstance().addToRequestQueue(req);
    }

    /**
     * Called by ResponseListener only after a successful parse of a network response; responses
     * answered from the cache are not written back.
     */
    static void cacheResponse(NetworkRequestEvent event, JSONObject json, DiskLruCache cache) {
        if (cache != null && json != null) {
            ResponseCache.write(event.getCacheKey(), json, ResponseCache.Entry.Item.type_json, cache);
        }
    }
}
