/*
 * Hosts an HTML5 player in a WebView. play builds a URL from the server base, the current
 * language, a page code and the video id, then loads it. noticeJS tells the page about fullscreen
 * through a javascript: call, and the page reports its own changes back through the web_player
 * bridge. Back pressed while isFullScreen is set is consumed and turned into a ScreenChangeEvent
 * on the event bus.
 */
package com.baidu.dutube.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.dutube.event.ApiConstants;
import com.baidu.dutube.event.NetworkManager;
import com.baidu.dutube.util.LocaleManager;
import com.baidu.dutube.util.Logger;
import com.tfboysvideos.R;

public class WebPlayerFragment extends Fragment implements View.OnKeyListener {
    /**
     * Bound to the looper of the thread that loads the class. JavaScript bridge calls run on a
     * WebView thread, not the main thread, so they are passed through this handler.
     */
    private static Handler handler = new Handler();
    /**
     * newInstance returns one shared instance until it is destroyed, so its WebView is reused and
     * clear() is what resets it.
     */
    private static WebPlayerFragment instance;
    /**
     * Static and public, so one value is shared by every instance and set from outside. onKey only
     * clears it.
     */
    public static boolean isFullScreen = false;

    private static final boolean DEBUG = true;

    private WebView webView;

    public static WebPlayerFragment newInstance() {
        if (instance == null) {
            instance = new WebPlayerFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.web_player, container, false);
        webView = (WebView) view.findViewById(R.id.web);
        WebSettings setting = webView.getSettings();
        // JavaScript must be on both for the player page and for the javascript: calls in
        // noticeJS.
        setting.setJavaScriptEnabled(true);
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        // Exposes the bridge to the page as web_player. Only methods marked @JavascriptInterface,
        // here onScreenChange, can be called from the page.
        webView.addJavascriptInterface(new WebPlayerJavaScriptInterface(), "web_player");
        webView.setWebViewClient(new PlayerWebViewClient());
        webView.setWebChromeClient(new ChromeClient());
        // The WebView saves no state of its own, so a recreated view starts blank.
        webView.setSaveEnabled(false);
        webView.setOnKeyListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // the page stops playing with the view that showed it
        webView.destroy();
        // With webView set to null, play, noticeJS and clear do nothing until onCreateView runs
        // again.
        webView = null;
    }

    /**
     * The next newInstance builds a new player for the next activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * The URL is built and logged even when the view is gone, but nothing is loaded then.
     */
    public void play(String page, String url) {
        String mUrl = buildUrl(page, url);
        Logger.log("fan", "H5 play :" + mUrl);
        if (webView != null)
            webView.loadUrl(mUrl);
    }

    public void noticeJS(boolean isFullScreen) {
        if (webView == null)
            return;
        if (isFullScreen) {
            webView.loadUrl("javascript:changeScreen(true)");
        } else {
            webView.loadUrl("javascript:changeScreen(false)");
        }
    }

    /**
     * An empty page becomes "00". For example, page "12" and id "abc" give
     * server/language/12?h5=1&vid=abc, with the id inserted as given.
     */
    private String buildUrl(String page, String url) {
        StringBuffer sb = new StringBuffer();
        String mPage = page;
        if (TextUtils.isEmpty(page)) {
            mPage = "00";
        }
        sb.append(ApiConstants.getServerUrl()).append("/").append(LocaleManager.getLanguage())
                .append("/").append(mPage).append("?h5=1").append("&vid=").append(url);
        return sb.toString();
    }

    /**
     * Loads a blank page and clears form data and history. removeAllCookie clears cookies for
     * every WebView in the app, because CookieManager is shared across the process.
     */
    public void clear() {
        if (webView != null) {
            webView.loadUrl("about:blank");
            webView.clearFormData();
            webView.clearHistory();
            CookieManager.getInstance().removeAllCookie();
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Back is consumed only in fullscreen. Otherwise returning false lets the key go on to
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && isFullScreen) {
            isFullScreen = false;
            ScreenChangeEvent changeEvent = new ScreenChangeEvent();
            changeEvent.fullScreen = false;
            NetworkManager.getInstance().getEventBus().post(changeEvent);
            return true;
        }
        return false;
    }

    public static class ScreenChangeEvent {
        public boolean fullScreen = false;
    }

    public class WebPlayerJavaScriptInterface {
        @JavascriptInterface
        public void onScreenChange(final boolean fullScreen) {
            handler.post(new ScreenChangeRunnable(this, fullScreen));
        }
    }

    static class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture,
                                      Message resultMsg) {
            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }
    }

    static class PlayerWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link is loaded in this same WebView rather than handed to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (DEBUG)
                Log.d("tttt", "----Error-->");
            // On a load error the view shows the bundled error image in place of the page.
            view.loadUrl("file:///android_asset/play_error.png");
        }
    }
}
