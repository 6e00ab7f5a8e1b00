package com.baidu.dutube.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.baidu.dutube.StandIn;
import com.baidu.dutube.adapter.RecyclingPagerAdapter;
import com.baidu.dutube.data.model.VideoInfo;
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
 * The Arabic home screen, whose categories come with a promotion banner and whose Music list has
 * an ad row (stubs/server/standin/data.txt).
 */
@RunWith(RobolectricTestRunner.class)
public class BannerAndAdsTest {

    private ActivityController<MainActivity> app;

    @After
    public void tearDown() {
        app.destroy();
    }

    @Test
    public void bannerPlaysItsVideoAndTheListHasAnAdRow() throws Exception {
        LocaleManager.setLanguage("ar");
        app = StandIn.startApp();
        WebView banner = (WebView) app.get().findViewById(R.id.banner_view);
        assertEquals(View.VISIBLE, banner.getVisibility());
        InputStream page = new URL(shadowOf(banner).getLastLoadedUrl()).openStream();
        String html = new Scanner(page, "UTF-8").useDelimiter("\\A").next();
        page.close();
        Matcher link = Pattern.compile("banner_play\\.gotoPlay\\('([^']+)'\\)").matcher(html);
        assertTrue(link.find());
        // what the page's script does with the link
        Object bridge = shadowOf(banner).getJavascriptInterface("banner_play");
        bridge.getClass().getMethod("gotoPlay", String.class).invoke(bridge, link.group(1));
        StandIn.idleFor(300);
        Fragment detail = app.get().getSupportFragmentManager().findFragmentByTag(MainActivity.videoDetailTag);
        assertFalse(detail.isHidden());
        WebView player = (WebView) detail.getView().findViewById(R.id.web);
        assertTrue(shadowOf(player).getLastLoadedUrl().endsWith("vid=ArVideo0006"));
        app.get().onBackPressed();
        assertEquals(View.GONE, banner.getVisibility());

        ViewPager pager = (ViewPager) app.get().findViewById(R.id.viewpager);
        ViewGroup music = (ViewGroup) ((RecyclingPagerAdapter) pager.getAdapter()).getCurrentView();
        ListView list = (ListView) music.getChildAt(0);
        // row 0 is the pull-refresh header
        VideoInfo ad = (VideoInfo) list.getAdapter().getItem(3);
        assertEquals(1, ad.showType);
        assertNotNull(ad.adInfo);
        assertEquals("عزف على البيانو", ((VideoInfo) list.getAdapter().getItem(4)).title);
        View row = list.getAdapter().getView(3, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.bt).getVisibility());
    }
}
