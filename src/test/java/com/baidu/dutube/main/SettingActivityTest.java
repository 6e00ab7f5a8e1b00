/*
 * Drives SettingActivity the way a user reaches it: setUp starts MainActivity through StandIn,
 * taps the title bar's dot icon, then taps the settings item in the popup that opens, and builds
 * SettingActivity from the intent MainActivity started. Each test taps buttons through tap, which
 * idles until the version line or the latest toast shows one of the expected fragments, and then
 * checks texts, files and what the StandInServer recorded. Both controllers are shared fields,
 * destroyed in tearDown in reverse order of creation.
 */
package com.baidu.dutube.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.dutube.StandIn;
import com.baidu.dutube.util.LocaleManager;
import com.tfboysvideos.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import standin.StandInServer;

/**
 * The settings page, opened from the title bar's menu: the update check and download, and
 * feedback, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private ActivityController<MainActivity> app;
    private ActivityController<SettingActivity> settings;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // The expected texts below are the English strings, so the language is fixed before any
        // activity is created.
        LocaleManager.setLanguage("en");
        server = StandIn.use();
        app = StandIn.startApp();
        app.get().findViewById(R.id.title_dot_icon).performClick();
        // The settings item lives in a popup window, not in the activity's view tree, so it is
        // found through the application shadow's latest popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.main_setting_pop_icon).performClick();
        // Robolectric only records a started intent and does not launch it, so the settings
        // activity is built by hand from that intent.
        Intent intent = shadowOf(app.get()).getNextStartedActivity();
        settings = Robolectric.buildActivity(SettingActivity.class, intent).setup();
    }

    @After
    public void tearDown() {
        settings.destroy();
        app.destroy();
    }

    /**
     * Clicks the view with this id, idles until the version_info text or the latest toast contains
     * any of untilOneOf, and returns the version text; the two are joined with a bar so one
     * contains check covers both, and with no fragments nothing ever matches.
     */
    private String tap(int id, final String... untilOneOf) throws Exception {
        final TextView info = (TextView) settings.get().findViewById(R.id.version_info);
        settings.get().findViewById(id).performClick();
        StandIn.idleUntil(() -> {
            String text = info.getText() + "|" + ShadowToast.getTextOfLatestToast();
            for (String s : untilOneOf) {
                if (text.contains(s)) {
                    return true;
                }
            }
            return false;
        });
        return info.getText().toString();
    }

    @Test
    public void checkDownloadAndFeedback() throws Exception {
        // The three fragments cover a new version, a failure and being current, so the wait ends
        // whichever outcome the server leads to.
        assertEquals("Version 1.1 is out: Faster lists and a smoother player.",
                tap(R.id.check_update, "out", "Could not", "newest"));
        assertEquals("Downloaded, ready to install", tap(R.id.download_update, "Download"));
        // The download is saved as update.apk in the cache dir; its bytes are the body served for
        // the 1.1 package path, read back as UTF-8.
        File apk = new File(settings.get().getCacheDir(), "update.apk");
        assertEquals("stand-in package /dutube/download/tfboysvideos-1.1.apk",
                new String(Files.readAllBytes(apk.toPath()), "UTF-8"));

        ((EditText) settings.get().findViewById(R.id.feedback_content)).setText("More music");
        ((EditText) settings.get().findViewById(R.id.feedback_contact)).setText("a@b.c");
        tap(R.id.send_feedback, "feedback");
        assertEquals("Thanks for your feedback", ShadowToast.getTextOfLatestToast());
        // The server's feedback record is expected to hold content and contact joined by a slash.
        assertTrue(server.feedback.contains("More music/a@b.c"));
    }

    @Test
    public void currentVersionEmptyFeedbackAndFailedRequests() throws Exception {
        // With versionCode raised to 2 the installed app counts as current against what the server
        // offers.
        shadowOf(settings.get().getPackageManager())
                .getInternalMutablePackageInfo("com.tfboysvideos").versionCode = 2;
        assertEquals("You have the newest version",
                tap(R.id.check_update, "out", "Could not", "newest"));
        // The feedback field is still empty here, so the send stops at that check and only shows a
        // toast.
        tap(R.id.send_feedback, "feedback");
        assertEquals("Write your feedback first", ShadowToast.getTextOfLatestToast());

        // A server started on a free port and stopped at once leaves a URL that refuses
        // connections, so both requests after this fail.
        StandInServer gone = StandInServer.start(0);
        gone.stop();
        StandIn.setServerUrl(gone.url());
        assertEquals("Could not check for updates",
                tap(R.id.check_update, "out", "Could not", "newest"));
        ((EditText) settings.get().findViewById(R.id.feedback_content)).setText("More music");
        tap(R.id.send_feedback, "send");
        assertEquals("Could not send your feedback", ShadowToast.getTextOfLatestToast());
    }
}
