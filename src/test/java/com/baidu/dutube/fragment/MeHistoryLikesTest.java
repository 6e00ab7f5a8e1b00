/*
 * End-to-end Robolectric tests of the Me page and of its History and Likes pages. History and
 * likes are saved through HistoryDao before the app starts, and the Me page is opened from the
 * title menu's popup. The tests read titles from grids and lists, swipe and tap rows, use edit and
 * delete, and play videos in the detail page and come back. They check both the views and what
 * HistoryDao holds. After each action the helpers run the main looper, so animations finish and
 * server replies land before the asserts.
 */
package com.baidu.dutube.fragment;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.dutube.StandIn;
import com.baidu.dutube.data.dao.HistoryDao;
import com.baidu.dutube.data.model.VideoFavorite;
import com.baidu.dutube.data.model.VideoHistory;
import com.baidu.dutube.data.model.VideoInfo;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The Me page and its full History and Likes pages as a user meets them from the menu, against
 * the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class MeHistoryLikesTest {
    /**
     * One hour in milliseconds; watch times are set as multiples of it before now.
     */
    private static final long HOUR = 3600000L;
    /**
     * Tags under which MainActivity adds its pages; fragment() looks them up by these tags.
     */
    private static final String ME = MainActivity.meFragmentTag;
    private static final String HISTORY = MainActivity.historyFragmentTag;
    private static final String LIKES = MainActivity.likeFragmentTag;

    /**
     * Set by each test; it stays null if the test fails before the app starts, which stop checks.
     */
    private ActivityController<MainActivity> app;

    @Before
    public void english() {
        LocaleManager.setLanguage("en");
    }

    @After
    public void stop() {
        if (app != null) {
            app.destroy();
        }
    }

    /**
     * A video whose duration and view count strings are fixed; only urlId and title differ between
     * tests.
     */
    private static VideoInfo video(String urlId, String title) {
        VideoInfo video = new VideoInfo();
        video.urlId = urlId;
        video.url = "https://www.youtube.com/watch?v=" + urlId;
        video.title = title;
        video.vtime = "137";
        video.vcount = "1237";
        return video;
    }

    /**
     * Saves a history entry whose watchTime is ago milliseconds before now, before the app is
     * started.
     */
    private static void watched(String urlId, String title, long ago) {
        VideoHistory history = new VideoHistory(video(urlId, title));
        history.watchTime = System.currentTimeMillis() - ago;
        HistoryDao.saveHistory(history);
    }

    private static void liked(String urlId, String title) {
        HistoryDao.saveFavorite(new VideoFavorite(video(urlId, title)));
    }

    /**
     * Returns null once the page has been removed, which the tests assert after leaving a page.
     */
    private Fragment fragment(String tag) {
        return app.get().getSupportFragmentManager().findFragmentByTag(tag);
    }

    private View view(String tag, int id) {
        return fragment(tag).getView().findViewById(id);
    }

    /** Lets millis pass on the app's clock (animations), then lets the server's replies in. */
    private static void idle(long millis) throws InterruptedException {
        // Advances the looper's clock by millis so timed animations complete, then lets real time
        // pass so network replies can arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        StandIn.idleFor(100);
    }

    /** Opens the Me page from the account item of the menu. */
    private void openMe() throws Exception {
        // The title's dot icon opens a popup window, whose content is taken from the latest popup
        // the application shadow recorded.
        app.get().findViewById(R.id.title_dot_icon).performClick();
        StandIn.idleFor(50);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.mine_pop_icon).performClick();
        idle(500);
    }

    /** Titles a grid or list shows, with "#" before a section header. */
    private static List<String> rows(AbsListView list) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Grid cells hold the title in mTitle and list rows in title; a row with neither is a
            // section header, whose label is read from categ.
            TextView title = (TextView) row.findViewById(
                    row.findViewById(R.id.mTitle) != null ? R.id.mTitle : R.id.title);
            rows.add(title != null ? title.getText().toString()
                    : "#" + ((TextView) row.findViewById(R.id.categ)).getText());
        }
        return rows;
    }

    private List<String> meGrid(int id) {
        // A grid that is not shown counts as empty, so its children are not read.
        return view(ME, id).isShown() ? rows((AbsListView) view(ME, id))
                : new ArrayList<String>();
    }

    private static void touch(View list, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Events go to the list rather than the row, so the list's own touch handling sees the
        // whole gesture.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Swipes the row at position open, left to right, and taps the delete icon it shows. */
    private void swipeDelete(ListView list, int position) throws Exception {
        // Children cover only the visible rows, so the adapter position is shifted by the first
        // visible position to get the child index.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        float y = row.getTop() + row.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, 20, y);
        // Drags from x 20 to 220 in steps of 30 (40, 70, ... 220), a rightward swipe of 200 px.
        for (int x = 40; x <= 220; x += 30) {
            touch(list, MotionEvent.ACTION_MOVE, x, y);
        }
        touch(list, MotionEvent.ACTION_UP, 220, y);
        idle(300);
        View icon = row.findViewById(R.id.leftIcon);
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertTrue(icon.performClick());
        // A longer wait lets the removal and the list's update finish.
        idle(600);
    }

    private boolean backKey() throws InterruptedException {
        // Sends back through onKeyUp and returns whether the activity consumed it; the first test
        // expects true while the detail page is open.
        boolean handled = app.get().onKeyUp(KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(400);
        return handled;
    }

    /** The page shows its empty view, and its edit button, now a bare icon, opens no bar. */
    private void assertEmptyPage(String tag, String text) {
        assertEquals(0, ((ListView) view(tag, R.id.me_list)).getCount());
        assertEquals(View.VISIBLE, view(tag, R.id.no_data).getVisibility());
        assertEquals(text, ((TextView) view(tag, R.id.no_txt)).getText().toString());
        TextView edit = (TextView) view(tag, R.id.edit);
        // An empty text means the edit button shows only its icon, and tapping it must not open
        // the bottom delete bar.
        assertEquals("", edit.getText().toString());
        edit.performClick();
        assertEquals(View.GONE, view(tag, R.id.history_bottom_layout).getVisibility());
    }

    /** Taps the heart of the detail page shown. */
    private void heart() throws InterruptedException {
        // performClick is true only when a click listener ran, so this also checks that the heart
        // reacts to taps.
        assertTrue(detail().getView().findViewById(R.id.heart_btn_container).performClick());
        idle(200);
    }

    private VideoDetailFragment detail() {
        return (VideoDetailFragment) fragment(MainActivity.videoDetailTag);
    }

    /** Taps the row at position of a list or grid, which plays a video. */
    private static void tap(AbsListView list, int position) throws InterruptedException {
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()),
                position, 0);
        idle(400);
    }

    @Test
    public void meShowsPreviewsPlaysOneAndGoesHome() throws Exception {
        // Watched 1 is the newest (one hour ago) and Watched 4 the oldest (four hours ago).
        for (int i = 1; i <= 4; i++) {
            watched("EnMusic000" + i, "Watched " + i, i * HOUR);
        }
        liked("EnComed0001", "Stand-up about cats");
        app = StandIn.startApp();
        openMe();
        // The preview shows three entries, newest first, so Watched 4 is left out.
        assertEquals(asList("Watched 1", "Watched 2", "Watched 3"), meGrid(R.id.history_list));
        assertEquals(asList("Stand-up about cats"), meGrid(R.id.likes_list));

        tap((AbsListView) view(ME, R.id.likes_list), 0);
        assertEquals("EnComed0001", detail().currentVideo.urlId);
        assertEquals("Stand-up about cats",
                ((TextView) detail().getView().findViewById(R.id.title)).getText().toString());
        assertTrue(backKey());
        // The back key closed only the detail page; Me is still there.
        assertFalse(detail().isDetailShown());
        app.get().onBackPressed();
        idle(500);
        // The next back removes the Me fragment.
        assertNull(fragment(ME));

        openMe();
        // Playing the liked video added it to history as the newest entry, so the preview now
        // starts with it and Watched 3 drops out.
        assertEquals(asList("Stand-up about cats", "Watched 1", "Watched 2"),
                meGrid(R.id.history_list));
        // Position 2 is Watched 2.
        tap((AbsListView) view(ME, R.id.history_list), 2);
        assertEquals("EnMusic0002", detail().currentVideo.urlId);
        backKey();
        view(ME, R.id.account_back).performClick();
        idle(500);
        assertNull(fragment(ME));
    }

    @Test
    public void historyIsSplitNewestFirstDeletesOneAndAllAndGoesBackToMe() throws Exception {
        // Entries are saved out of order; the list must still show them newest first.
        watched("EnMusic0001", "Two hours ago", 2 * HOUR);
        watched("EnMusic0002", "Two days ago", 48 * HOUR);
        watched("EnMusic0003", "One hour ago", HOUR);
        watched("EnMusic0004", "Three days ago", 72 * HOUR);
        app = StandIn.startApp();
        openMe();
        view(ME, R.id.txt_history).performClick();
        idle(500);
        ListView list = (ListView) view(HISTORY, R.id.me_list);
        // Headers count as rows: the two recent entries fall under Today and the older two under
        // Earlier.
        assertEquals(asList("#Today", "One hour ago", "Two hours ago", "#Earlier", "Two days ago",
                "Three days ago"), rows(list));

        // Position 2 is "Two hours ago", since position 0 is the Today header.
        swipeDelete(list, 2);
        assertEquals(asList("#Today", "One hour ago", "#Earlier", "Two days ago",
                "Three days ago"), rows(list));
        // The deletion also reaches the database: four entries minus one leaves three.
        assertEquals(3, HistoryDao.getHistories().size());
        // After the deletion, position 3 is "Two days ago", the video EnMusic0002.
        tap(list, 3);
        assertEquals("EnMusic0002", detail().currentVideo.urlId);
        backKey();

        view(HISTORY, R.id.edit).performClick();
        idle(600);
        assertEquals(View.VISIBLE, view(HISTORY, R.id.history_bottom_layout).getVisibility());
        // Here delete_btn clears every entry, as the asserts below show.
        view(HISTORY, R.id.delete_btn).performClick();
        idle(100);
        assertTrue(HistoryDao.getHistories().isEmpty());
        assertEquals(0, list.getCount());
        assertEquals(View.VISIBLE, view(HISTORY, R.id.no_data).getVisibility());
        assertEquals(View.GONE, view(HISTORY, R.id.history_bottom_layout).getVisibility());

        app.get().onBackPressed();
        idle(500);
        assertNull(fragment(HISTORY));
        // With no history left, Me hides its history section.
        assertEquals(View.GONE, view(ME, R.id.history_layout).getVisibility());
    }

    @Test
    public void likesListDeletesOneAndAllAndGoesBackToMe() throws Exception {
        // Saved first to third; the Likes list shows the latest saved first.
        liked("EnMusic0001", "First liked");
        liked("EnMusic0002", "Second liked");
        liked("EnMusic0003", "Third liked");
        app = StandIn.startApp();
        openMe();
        view(ME, R.id.txt_favorites).performClick();
        idle(500);
        ListView list = (ListView) view(LIKES, R.id.me_list);
        assertEquals(asList("Third liked", "Second liked", "First liked"), rows(list));

        // Position 1 is "Second liked".
        swipeDelete(list, 1);
        assertEquals(asList("Third liked", "First liked"), rows(list));
        assertEquals(2, HistoryDao.getFavorites().size());
        // Position 1 is now "First liked", the video EnMusic0001.
        tap(list, 1);
        assertEquals("EnMusic0001", detail().currentVideo.urlId);
        backKey();

        view(LIKES, R.id.edit).performClick();
        assertEquals(View.VISIBLE, view(LIKES, R.id.history_bottom_layout).getVisibility());
        view(LIKES, R.id.delete_btn).performClick();
        idle(100);
        assertTrue(HistoryDao.getFavorites().isEmpty());
        assertEquals(0, list.getCount());
        assertEquals(View.VISIBLE, view(LIKES, R.id.no_data).getVisibility());

        // Tapping the page title also returns to Me.
        view(LIKES, R.id.me_title).performClick();
        idle(500);
        assertNull(fragment(LIKES));
        assertEquals(View.GONE, view(ME, R.id.likes_layout).getVisibility());
    }

    @Test
    public void listsAndPreviewsShowNewPlaysAndLikesWhenTheDetailCloses() throws Exception {
        // Watched two days ago, so it starts under Earlier, and with no likes Me hides its likes
        // section.
        watched("EnMusic0001", "Acoustic guitar session", 48 * HOUR);
        app = StandIn.startApp();
        openMe();
        assertEquals(View.GONE, view(ME, R.id.likes_layout).getVisibility());
        view(ME, R.id.txt_history).performClick();
        idle(500);
        ListView list = (ListView) view(HISTORY, R.id.me_list);
        assertEquals(asList("#Earlier", "Acoustic guitar session"), rows(list));
        // Position 1 is the entry after the Earlier header; playing it again moves it to Today.
        tap(list, 1);
        // This heart likes the video; the later heart on the Likes page takes the like away again.
        heart();
        backKey();
        // The history list refreshes when the detail closes, and the replay now sits under Today.
        assertEquals(asList("#Today", "Acoustic guitar session"), rows(list));
        app.get().onBackPressed();
        idle(500);
        assertEquals(asList("Acoustic guitar session"), meGrid(R.id.likes_list));

        view(ME, R.id.txt_favorites).performClick();
        idle(500);
        list = (ListView) view(LIKES, R.id.me_list);
        assertEquals(asList("Acoustic guitar session"), rows(list));
        tap(list, 0);
        heart();
        backKey();
        // Taking the like away in the detail page empties the Likes list on return.
        assertEquals(0, list.getCount());
        assertEquals(View.VISIBLE, view(LIKES, R.id.no_data).getVisibility());
        app.get().onBackPressed();
        idle(500);
        assertEquals(View.GONE, view(ME, R.id.likes_layout).getVisibility());
        // The history preview still lists the video after its like is gone.
        assertEquals(asList("Acoustic guitar session"), meGrid(R.id.history_list));
    }

    @Test
    public void twelveHoursSplitTodayFromEarlierAndTheLastDeletionEmptiesThePage()
            throws Exception {
        // One minute either side of twelve hours: 11 h 59 min lands under Today and 12 h 1 min
        // under Earlier.
        watched("EnMusic0001", "Within twelve hours", 12 * HOUR - 60000);
        watched("EnMusic0002", "Past twelve hours", 12 * HOUR + 60000);
        liked("EnMusic0003", "Only like");
        app = StandIn.startApp();
        openMe();
        view(ME, R.id.txt_history).performClick();
        idle(500);
        ListView list = (ListView) view(HISTORY, R.id.me_list);
        assertEquals(asList("#Today", "Within twelve hours", "#Earlier", "Past twelve hours"),
                rows(list));
        swipeDelete(list, 1);
        // Deleting the only Today entry also drops its header.
        assertEquals(asList("#Earlier", "Past twelve hours"), rows(list));
        // Position 1 again, now the last entry, after the Earlier header.
        swipeDelete(list, 1);
        assertEmptyPage(HISTORY, "No watch history yet");
        assertTrue(HistoryDao.getHistories().isEmpty());
        app.get().onBackPressed();
        idle(500);
        assertEquals(View.GONE, view(ME, R.id.history_layout).getVisibility());

        view(ME, R.id.txt_favorites).performClick();
        idle(500);
        // The single like is at position 0, because the Likes list has no headers.
        swipeDelete((ListView) view(LIKES, R.id.me_list), 0);
        assertEmptyPage(LIKES, "No liked videos yet");
        assertTrue(HistoryDao.getFavorites().isEmpty());
    }
}
