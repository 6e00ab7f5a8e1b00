/*
 * Robolectric test that starts the app in Arabic and reads the page the banner WebView loaded. It
 * calls that page's play link through the page's JavaScript bridge, then checks that the detail
 * page opens with the linked video and that going back hides the banner.
 */
package com.baidu.dutube.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;

import com.baidu.dutube.StandIn;
import com.baidu.dutube.main.MainActivity;
import com.baidu.dutube.util.LocaleManager;
import com.tfboysvideos.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The Arabic home screen, whose categories come with a promotion banner
 * (stubs/server/standin/data.txt).
 */
@RunWith(RobolectricTestRunner.class)
public class BannerAndAdsTest {

    private ActivityController<MainActivity> app;

    @After
    public void tearDown() {
        // Destroys the activity so the next test starts a new one.
        app.destroy();
    }

    @Test
    public void bannerPlaysItsVideo() throws Exception {
        LocaleManager.setLanguage("ar");
        app = StandIn.startApp();
        WebView banner = (WebView) app.get().findViewById(R.id.banner_view);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The shadow WebView only records the URL, so the page is fetched here over a real
        // connection from the server that StandIn started.
        InputStream page = new URL(shadowOf(banner).getLastLoadedUrl()).openStream();
        String html = new Scanner(page, "UTF-8").useDelimiter("\\A").next();
        page.close();
        // Captures the single-quoted argument of the banner_play.gotoPlay(...) call written in the
        // page.
        Matcher link = Pattern.compile("banner_play\\.gotoPlay\\('([^']+)'\\)").matcher(html);
        assertTrue(link.find());
        // what the page's script does with the link
        Object bridge = shadowOf(banner).getJavascriptInterface("banner_play");
        // The bridge object's class is not known to the test, so gotoPlay is found and called by
        // reflection, with the link taken from the page.
        bridge.getClass().getMethod("gotoPlay", String.class).invoke(bridge, link.group(1));
        StandIn.idleFor(300);
        // The detail fragment is found by its tag; it must exist and be showing.
        Fragment detail = app.get().getSupportFragmentManager().findFragmentByTag(MainActivity.videoDetailTag);
        assertFalse(detail.isHidden());
        WebView player = (WebView) detail.getView().findViewById(R.id.web);
        assertTrue(shadowOf(player).getLastLoadedUrl().endsWith("vid=ArVideo0006"));
        app.get().onBackPressed();
        assertEquals(View.GONE, banner.getVisibility());
    }
}
