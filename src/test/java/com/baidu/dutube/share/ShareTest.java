/*
 * Starts MainActivity against the StandInServer and shares the home list's first video. share taps
 * a view that opens the share popup and then a target inside it, and sent pops the next intent the
 * activity started. One test installs the three apps plus a Twitter activity that handles https
 * views, then checks each intent's package, link and title and that the server logged the shares;
 * the other opens the detail page with none installed and expects a toast per app, the popup still
 * open and no intent.
 */
package com.baidu.dutube.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.widget.PopupWindow;

import com.baidu.dutube.StandIn;
import com.baidu.dutube.main.MainActivity;
import com.baidu.dutube.util.LocaleManager;
import com.tfboysvideos.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * Sharing the first video of the home list (Acoustic guitar session) to Facebook, Twitter and
 * WhatsApp through the share popup.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Link and title of the first video in the home list, as the app is expected to share them.
     */
    private static final String LINK = "https://www.youtube.com/watch?v=EnMusic0001";
    private static final String TITLE = "Acoustic guitar session";

    private ActivityController<MainActivity> app;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        LocaleManager.setLanguage("en");
        server = StandIn.use();
        app = StandIn.startApp();
    }

    @After
    public void tearDown() {
        app.destroy();
    }

    /** The popup that a tap on the view with this id opens, and a tap on target in it. */
    private PopupWindow share(int from, int target) {
        app.get().findViewById(from).performClick();
        // Popups are not in the activity's view tree, so the application shadow's latest popup is
        // the one just opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(target).performClick();
        return popup;
    }

    private Intent sent() {
        // Each call takes one intent off the shadow's queue and returns null once none is left.
        return shadowOf(app.get()).getNextStartedActivity();
    }

    @Test
    public void shareFromListRow() throws Exception {
        ShadowPackageManager pm = shadowOf(app.get().getPackageManager());
        // Inside this loop, app names the package string, not the activity controller field.
        for (String app : new String[] {"com.facebook.katana", "com.twitter.android", "com.whatsapp"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            pm.installPackage(info);
        }
        // An activity with an https VIEW filter lets the Twitter package resolve the tweet link
        // that the app sends with setPackage.
        ComponentName tweet = new ComponentName("com.twitter.android", "com.twitter.Tweet");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("https");
        pm.addActivityIfNotPresent(tweet);
        pm.addIntentFilterForActivity(tweet, filter);

        // A share that starts an intent closes the popup, so isShowing is false afterwards.
        assertFalse(share(R.id.img_share, R.id.share_facebook).isShowing());
        // the link and the title that the app hands to the Facebook dialog
        Intent facebook = sent();
        assertEquals(LINK, facebook.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(TITLE, facebook.getStringExtra(Intent.EXTRA_SUBJECT));

        assertFalse(share(R.id.img_share, R.id.share_twitter).isShowing());
        Intent twitter = sent();
        assertEquals("com.twitter.android", twitter.getPackage());
        // Title and link are form-encoded into the web intent URL: spaces become plus signs, and
        // the colon, slashes, question mark and equals sign are percent-encoded.
        assertEquals("https://twitter.com/intent/tweet?text=Acoustic+guitar+session&url="
                + "https%3A%2F%2Fwww.youtube.com%2Fwatch%3Fv%3DEnMusic0001", twitter.getDataString());

        assertFalse(share(R.id.img_share, R.id.share_whatapp).isShowing());
        // The WhatsApp intent travels wrapped in the EXTRA_INTENT extra of the started intent; the
        // inner one carries the package, text and title.
        Intent whatsapp = sent().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals(LINK, whatsapp.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(TITLE, whatsapp.getStringExtra(Intent.EXTRA_TITLE));

        // Share logs reach the server asynchronously; the wait is on WhatsApp, the last one sent,
        // and the Facebook entry is then expected to be there already.
        StandIn.idleUntil(() -> server.logs.contains("common_category/whatsapp"));
        assertTrue(server.logs.contains("common_category/facebook"));
    }

    @Test
    public void shareFromDetailPageWithoutTheApps() throws Exception {
        // Tapping the player opens the detail page, and the fixed idle gives it time to show its
        // share button.
        app.get().findViewById(R.id.player).performClick();
        StandIn.idleFor(300);
        String[] says = {"Facebook is not installed", "Twitter is not installed",
                "WhatsApp is not installed"};
        int[] targets = {R.id.share_facebook, R.id.share_twitter, R.id.share_whatapp};
        for (int i = 0; i < 3; i++) {
            // Without the app the popup stays open, a toast names the missing app and no intent is
            // started.
            assertTrue(share(R.id.share_btn_container, targets[i]).isShowing());
            assertEquals(says[i], ShadowToast.getTextOfLatestToast());
            assertNull(sent());
        }
    }
}
