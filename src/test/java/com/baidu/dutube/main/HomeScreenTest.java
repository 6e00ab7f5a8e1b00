/*
 * Drives MainActivity under Robolectric the way a user meets the home screen. Each test sets a
 * language with LocaleManager, starts the activity through StandIn.startApp, and then moves the
 * main looper's clock forward in 20 ms steps so replies can arrive. It then reads the screen
 * through the helpers tabs, tab, list, rows and text, which turn the view tree into strings and
 * counts for the assertions. The fields app and activity hold the running activity from one start
 * call to the next, and tearDown destroys whichever one is left.
 */
package com.baidu.dutube.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.baidu.dutube.StandIn;
import com.baidu.dutube.adapter.RecyclingPagerAdapter;
import com.baidu.dutube.adapter.CategoryPagerAdapter;
import com.baidu.dutube.data.model.Category;
import com.baidu.dutube.event.NetworkManager;
import com.baidu.dutube.fragment.MainViewHandler;
import com.baidu.dutube.util.LanguagePrefs;
import com.baidu.dutube.util.LocaleManager;
import com.baidu.dutube.widget.DutubeCategoryPage;
import com.tfboysvideos.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The home screen as a user meets it from the start: the language page, the category tabs, a
 * category's videos, the network's loss and return, and the back key.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * Stays null until start or the reload test sets it, which is why tearDown checks it before
     * destroying.
     */
    private ActivityController<MainActivity> app;
    private MainActivity activity;

    @After
    public void tearDown() {
        if (app != null) {
            app.destroy();
        }
    }

    /** Lets the clock run for ms while the server's replies come in. */
    private static void run(long ms) throws InterruptedException {
        // Each pass moves the looper clock by 20 ms and then sleeps 5 ms of real time, so work
        // outside the main looper can progress between steps; run(600) makes 30 passes.
        for (long t = 0; t < ms; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
    }

    /** Lets the clock run until done holds, for up to about 10 s of waiting for replies; fails after. */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 500 checks, each followed by one 20 ms step, which is about 10 s of looper time.
        // done is checked before the first step, so a condition that already holds costs no time.
        for (int i = 0; i < 500; i++) {
            if (done.call()) {
                return;
            }
            run(20);
        }
        throw new AssertionError("the app did not get there");
    }

    /**
     * The previous activity is destroyed first, so two activities never run at once. The first
     * test passes "" and then sees the first-start guide.
     */
    private void start(String language) throws Exception {
        if (app != null) {
            app.destroy();
        }
        LocaleManager.setLanguage(language);
        app = StandIn.startApp();
        activity = app.get();
        // 600 ms lets the first layout and the startup messages run before any assertion.
        run(600);
    }

    /**
     * The network test takes the network away and gives it back through this manager's shadow.
     */
    private static ConnectivityManager network() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** The tabs' labels, "*" after one with the "new" badge; "" while the strip is hidden. */
    private String tabs() {
        StringBuilder labels = new StringBuilder();
        // tab(i) returns null past the last child, which ends the loop. For example, four tabs
        // with only the fourth badged give "Music,Comedy,Series,Sports*," with a trailing comma.
        for (int i = 0; tab(i) != null; i++) {
            View tab = tab(i);
            labels.append(text(tab, R.id.video_category_name))
                    .append(tab.findViewById(R.id.tag_new_lable).isShown() ? "*" : "").append(',');
        }
        // Labels are built even while the strip is hidden, but a hidden strip counts as no tabs,
        // so waitFor(() -> !tabs().isEmpty()) waits until the strip appears.
        return activity.findViewById(R.id.indicator).isShown() ? labels.toString() : "";
    }

    private View tab(int index) {
        // The indicator's first child is the strip with one view per tab; getChildAt returns null
        // for an index past the end.
        return ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.indicator)).getChildAt(0))
                .getChildAt(index);
    }

    /** The list of the selected category's page. */
    private ListView list() {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        // Returning null while the pager has no adapter or no pages lets rows report -1 before
        // anything has loaded.
        if (pager.getAdapter() == null || pager.getAdapter().getCount() == 0) {
            return null;
        }
        // The pager position is mapped through mirrorIndex to the category's index, so in
        // right-to-left order the category of the page in view is still the one found.
        Category category = ((CategoryPagerAdapter) pager.getAdapter()).getCategory(
                LocaleManager.mirrorIndex(pager.getCurrentItem(), pager.getAdapter().getCount()));
        // Only pages the pager has created are its children. The page whose category equals the
        // selected one holds the list as its first child, and if that page is not made yet the
        // result is null.
        for (int i = 0; i < pager.getChildCount(); i++) {
            DutubeCategoryPage page = (DutubeCategoryPage) pager.getChildAt(i);
            if (category.equals(page.getCategory())) {
                return (ListView) page.getChildAt(0);
            }
        }
        return null;
    }

    /** Rows of the list in view, without its header and footer. */
    private int rows() {
        ListView list = list();
        // -1 means there is no list yet, which differs from 0 for an empty category. For example,
        // a count of 12 with one header and one footer gives 10 rows.
        return list == null ? -1
                : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static String text(View parent, int id) {
        View view = parent.findViewById(id);
        // Gives null both for a missing view and for one that is not shown, so a single assertNull
        // covers a notice that was removed and one that was hidden.
        return view == null || !view.isShown() ? null : ((TextView) view).getText().toString();
    }

    private View errorView() {
        // Null when no such view is in the tree, as after a start served from cached categories.
        return activity.findViewById(R.id.fragment_video_stub_net_error);
    }

    @Test
    public void firstStartShowsTheGuideThenTheHomeScreenAndLaterStartsDoNot() throws Exception {
        // a phone in English, which the app offers: no language page follows the guide
        start("");
        ViewPager guide = (ViewPager) activity.findViewById(R.id.user_guide);
        assertTrue(guide.isShown());
        assertNull(activity.getSupportFragmentManager()
                .findFragmentByTag(MainActivity.languageFragmentTag));
        ((RecyclingPagerAdapter) guide.getAdapter()).getCurrentView().findViewById(R.id.skip)
                .performClick();
        // The guide hides on the click itself, before any waiting.
        assertFalse(guide.isShown());
        waitFor(() -> rows() > 0);
        // The phone's own language is stored as the chosen one.
        assertEquals("en", LanguagePrefs.getLanguage());
        assertEquals("Music,Comedy,Series,Sports*,", tabs());
        assertEquals("Acoustic guitar session", text(list().getChildAt(1), R.id.video_title));

        // A later start in Arabic shows neither the guide nor the language page.
        start("ar");
        assertFalse(activity.findViewById(R.id.user_guide).isShown());
        assertNull(activity.getSupportFragmentManager()
                .findFragmentByTag(MainActivity.languageFragmentTag));
        waitFor(() -> rows() > 0);
        // Right to left: the first category is the last tab, and its page is the one in view.
        assertEquals("رياضة*,مسلسلات,كوميديا,موسيقى,", tabs());
        assertEquals("أغنية على العود", text(list().getChildAt(1), R.id.video_title));
    }

    @Test
    public void tabsShowTheServersCategoriesAndSwitchPages() throws Exception {
        start("en");
        waitFor(() -> !tabs().isEmpty());
        assertEquals("Music,Comedy,Series,Sports*,", tabs());

        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        // Dragging left by half the pager's width moves on to item 1 once the drag ends.
        pager.beginFakeDrag();
        pager.fakeDragBy(-pager.getWidth() / 2f);
        pager.endFakeDrag();
        waitFor(() -> rows() > 0);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tab(1).findViewById(R.id.video_category_name).isSelected());
        assertEquals("Stand-up about cats", text(list().getChildAt(1), R.id.video_title));

        // Tapping a tab moves the pager to that tab's page and marks the tab's label as selected.
        tab(2).performClick();
        waitFor(() -> rows() > 0);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(tab(2).findViewById(R.id.video_category_name).isSelected());
        // The series page starts with the row of its episodes.
        assertEquals("The long road, episode 1", text(list().getChildAt(2), R.id.video_title));
    }

    @Test
    public void aCategoryPageListsPagesRefreshesAndMovesTheHeader() throws Exception {
        start("en");
        // The new-videos notice appears once the first page of videos has loaded.
        waitFor(() -> text(activity.findViewById(R.id.main_content), R.id.update_video_count)
                != null);
        View first = list().getChildAt(1);
        assertEquals("Acoustic guitar session", text(first, R.id.video_title));
        assertEquals("1K views", text(first, R.id.play_count));
        assertEquals("02:17", text(first, R.id.video_duration));
        NetworkImageView poster = (NetworkImageView) first.findViewById(R.id.player);
        assertTrue(poster.getImageURL().endsWith("/img/EnMusic0001.png"));
        assertEquals("10 new videos", text(activity.findViewById(R.id.main_content),
                R.id.update_video_count));
        // The notice is gone after 2 s.
        run(2000);
        assertNull(text(activity.findViewById(R.id.main_content), R.id.update_video_count));

        // Scrolled on, the title, the tabs and the bottom area slide away; back up, they return.
        View header = activity.findViewById(R.id.move_layout);
        RelativeLayout.LayoutParams bottom = (RelativeLayout.LayoutParams)
                activity.findViewById(R.id.tab_fragment_container).getLayoutParams();
        list().setSelection(4);
        run(600);
        // The header slides up by exactly the title's height plus the indicator's height, so both
        // leave the screen completely.
        assertEquals(-(activity.findViewById(R.id.title).getHeight()
                + activity.findViewById(R.id.indicator).getHeight()), header.getTranslationY(), 0);
        assertTrue(bottom.bottomMargin < 0);
        // the pages still reach the content's bottom
        assertEquals(activity.findViewById(R.id.main_content).getHeight(),
                header.getHeight() + (int) header.getTranslationY());

        // Selecting near the end makes the list fetch its next page, which raises the row count to
        // 12.
        list().setSelection(list().getCount() - 2);
        waitFor(() -> rows() == 12);
        assertEquals(12, rows());

        list().setSelection(0);
        run(600);
        assertEquals(0, header.getTranslationY(), 0);
        assertEquals(0, bottom.bottomMargin);

        // Pulled down, the list loads its first page again in place of what it held.
        ListView list = list();
        // A pull gesture: a press at y 20, moves in 20 px steps to y 240, then a release, which is
        // a pull of 220 px.
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 40; y <= 240; y += 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 240, 0));
        // The refresh replaces the rows, so the count drops back to 10 rather than growing to 22.
        waitFor(() -> rows() == 10);
        assertEquals(10, rows());

        // The notice says at most 10.
        MainViewHandler.ScrollState state = new MainViewHandler.ScrollState(1);
        state.updateCount = 25;
        state.show = true;
        NetworkManager.getInstance().getEventBus().post(state);
        run(100);
        assertEquals("10 new videos", text(activity.findViewById(R.id.main_content),
                R.id.update_video_count));
        // a second notice within the first one's time stays its own time
        run(1000);
        // The second notice is posted about 1100 ms after the first. At about 2600 ms the notice
        // still shows, which is past the first notice's 2 s, and it is gone at about 3200 ms, once
        // the second notice's own time has run out.
        NetworkManager.getInstance().getEventBus().post(state);
        run(1500);
        assertEquals("10 new videos", text(activity.findViewById(R.id.main_content),
                R.id.update_video_count));
        run(600);
        assertNull(text(activity.findViewById(R.id.main_content), R.id.update_video_count));
    }

    @Test
    @Config(qualifiers = "h900dp")
    public void adAndBannerRowsShowWhereTheListHoldsThemAndAnEmptyCategoryShowsNone()
            throws Exception {
        start("pt");
        waitFor(() -> rows() == 5);
        assertEquals("Música,Notícias,", tabs());
        ListView list = list();
        assertEquals("Samba na praia", text(list.getChildAt(1), R.id.video_title));
        // The third child is the banner row and the fourth is an ad row whose bt view is shown.
        NetworkImageView banner = (NetworkImageView) list.getChildAt(2)
                .findViewById(R.id.banner_poster);
        assertTrue(banner.getImageURL().endsWith("/img/banner.png"));
        assertTrue(list.getChildAt(3).findViewById(R.id.bt).isShown());
        assertEquals("Violão de domingo", text(list.getChildAt(4), R.id.video_title));
        // an ad of a style the app does not know takes the third style's row
        list.setSelection(5);
        run(100);
        // The child index is the list position minus the first visible position, because the list
        // only holds the rows in view.
        assertTrue(list.getChildAt(5 - list.getFirstVisiblePosition()).findViewById(R.id.bt).isShown());

        // Waits out the notice first, so its absence below belongs to the empty category.
        run(2000);
        tab(1).performClick();
        run(800);
        assertEquals(0, rows());
        assertNull(text(activity.findViewById(R.id.main_content), R.id.update_video_count));
    }

    @Test
    public void withoutNetworkCachedCategoriesShowOrTheErrorViewUntilReconnected()
            throws Exception {
        // Kept so the same connected state can be put back later.
        NetworkInfo connected = network().getActiveNetworkInfo();
        shadowOf(network()).setActiveNetworkInfo(null);
        start("en");
        // With no active network at start, the error view shows and a toast reports that the
        // network is unavailable.
        assertTrue(errorView().isShown());
        assertEquals(activity.getString(R.string.current_network_unavailable),
                ShadowToast.getTextOfLatestToast());
        assertEquals("", tabs());

        shadowOf(network()).setActiveNetworkInfo(connected);
        // The connectivity broadcast is what makes the activity load again; restoring the shadow's
        // state alone would not notify it.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> !tabs().isEmpty());
        assertFalse(errorView().isShown());
        assertEquals("Music,Comedy,Series,Sports*,", tabs());

        // Offline again, a new start shows the categories from the earlier load, and the error
        // view is never inflated.
        shadowOf(network()).setActiveNetworkInfo(null);
        start("en");
        assertEquals("Music,Comedy,Series,Sports*,", tabs());
        assertNull(errorView());
    }

    @Test
    public void reloadLoadsAgainAfterAFailedLoad() throws Exception {
        String server = StandIn.use().url();
        LocaleManager.setLanguage("en");
        // A path under the test server that the test expects to fail, so the first load ends in
        // the error view.
        StandIn.setServerUrl(server + "/gone");
        RuntimeEnvironment.getApplication().onCreate();
        app = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        activity = app.get();
        waitFor(() -> errorView() != null);
        assertTrue(errorView().isShown());

        // The working address is restored before the reload button is tapped, so the second load
        // succeeds.
        StandIn.setServerUrl(server);
        activity.findViewById(R.id.reload).performClick();
        waitFor(() -> !tabs().isEmpty());
        assertFalse(errorView().isShown());
        assertEquals("Music,Comedy,Series,Sports*,", tabs());
    }

    @Test
    public void backClosesWhatIsOpenThenLeavesOnASecondPressWithinTwoSeconds()
            throws Exception {
        start("en");
        // The right icon opens search, and the dot menu's language item then opens the language
        // page over it.
        activity.findViewById(R.id.title_right_icon).performClick();
        activity.findViewById(R.id.title_dot_icon).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.main_language_pop_icon)
                .performClick();
        run(300);

        // Each back press closes only the topmost page: first the language page, then search.
        activity.onBackPressed();
        run(300);
        assertNull(activity.getSupportFragmentManager()
                .findFragmentByTag(MainActivity.languageFragmentTag));
        assertNotNull(activity.getSupportFragmentManager()
                .findFragmentByTag(MainActivity.searchFragmentTag));
        activity.onBackPressed();
        run(300);
        assertNull(activity.getSupportFragmentManager()
                .findFragmentByTag(MainActivity.searchFragmentTag));

        // With nothing left open, back shows the quit prompt instead of finishing.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.main_press_back_quit),
                ShadowToast.getTextOfLatestToast());
        // Too late: it asks again.
        Thread.sleep(2100);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // Two toasts show, one per prompt; the next press comes within two seconds and finishes
        // the activity.
        assertEquals(2, ShadowToast.shownToastCount());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
