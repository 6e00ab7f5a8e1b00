/*
 * Shows a web banner in a given WebView and lets the page start playback. show turns on
 * JavaScript, installs BannerChromeClient and exposes a BannerJsBridge under the name banner_play,
 * and the bridge's gotoPlay posts a PlayClickTask to the main handler. The static bannerShown flag
 * is set by show when it has a view and cleared by hide.
 */
package com.baidu.dutube.ad;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BannerViewHandler {

    public static boolean bannerShown = false;

    /**
     * Created when the class loads, so it posts to the looper of the thread that first touches
     * this class.
     */
    private static Handler mainHandler = new Handler();

    /**
     * A null view does nothing and leaves bannerShown unchanged.
     */
    public static void show(WebView mBannerView, String bannerUrl) {
        if (null != mBannerView) {
            mBannerView.setVisibility(View.VISIBLE);
            WebSettings setting = mBannerView.getSettings();
            setting.setJavaScriptEnabled(true);
            setting.setSupportZoom(false);
            mBannerView.setWebChromeClient(new BannerChromeClient());
            mBannerView.addJavascriptInterface(new BannerJsBridge(), "banner_play");
            mBannerView.setSaveEnabled(false);
            mBannerView.loadUrl(bannerUrl);
            bannerShown = true;
        }
    }

    public static void hide(WebView mBannerView) {
        bannerShown = false;
        mBannerView.setVisibility(View.GONE);
    }

    static class BannerPageClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    static class BannerChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

            return super.onJsAlert(view, url, message, result);
        }
    }

    static class BannerJsBridge {

        public BannerJsBridge() {
        }

        /**
         * Called by page JavaScript as banner_play.gotoPlay(url); JavaScript interface calls
         * arrive off the UI thread, so the work is posted to mainHandler.
         */
        @JavascriptInterface
        public void gotoPlay(String url) {
            mainHandler.post(new PlayClickTask(this, url));
        }

    }
}
