/*
 * Opens the Found tab and topic pages of MainActivity through taps, pull gestures, list scrolling,
 * push intents and connectivity broadcasts, then checks topic rows, video ids, titles and error
 * views. Most tests begin with start, which picks the server and the language before the app
 * starts; the push test builds the activity itself from an intent. Helpers reach each page by
 * fragment tag. topicPage waits until the open page lists an exact number of videos, so it also
 * serves as the wait after each load. setOnline rewrites the active network of the shadow
 * ConnectivityManager, and the tests send CONNECTIVITY_ACTION broadcasts after it; tearDown puts
 * the network back online.
 */
package com.baidu.dutube.fragment;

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
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.baidu.dutube.StandIn;
import com.baidu.dutube.data.model.TopicExtra;
import com.baidu.dutube.data.model.TopicInfo;
import com.baidu.dutube.data.model.VideoInfo;
import com.baidu.dutube.event.NetworkManager;
import com.baidu.dutube.main.MainActivity;
import com.baidu.dutube.util.ListData;
import com.baidu.dutube.util.LocaleManager;
import com.baidu.dutube.widget.PullRefreshListView;
import com.tfboysvideos.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The Found page and a topic's page, from the start against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicsTest {

    /**
     * Null until a test starts the app, so tearDown checks it.
     */
    private ActivityController<MainActivity> app;

    @After
    public void tearDown() {
        // Runs first, so a test that ended offline leaves no disconnected network behind for the
        // next test.
        setOnline(true);
        if (app != null) {
            app.destroy();
        }
    }

    private void start(String language) throws Exception {
        // StandIn.use() comes before the language and the start; the push test repeats this order
        // before it builds the activity by hand.
        StandIn.use();
        LocaleManager.setLanguage(language);
        app = StandIn.startApp();
    }

    private Fragment fragment(String tag) {
        return app.get().getSupportFragmentManager().findFragmentByTag(tag);
    }

    private void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The arguments are the detailed state, the Wi-Fi type, subtype 0, available true and the
        // state; both states follow online.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    /**
     * The bottom bar's children are tapped by index: 0 is the home tab and 1 is the Found tab in
     * these tests.
     */
    private void tapTab(int index) {
        ((ViewGroup) app.get().findViewById(R.id.bottom_bar)).getChildAt(index).performClick();
    }

    /** Taps the bottom bar's Found tab and waits until the page has its topics. */
    private VideoTopicFragment openFound(final int topics) throws Exception {
        tapTab(1);
        // The topic adapter holds one row before the topics, so 3 topics give a count of 4. The
        // check is at least, not exact, so openFound(0) returns once the fragment exists with that
        // one row.
        StandIn.idleUntil(() -> fragment(MainActivity.foundFragmentTag) != null
                && topicList().getAdapter().getCount() - 1 >= topics);
        return (VideoTopicFragment) fragment(MainActivity.foundFragmentTag);
    }

    private ListView topicList() {
        return (ListView) fragment(MainActivity.foundFragmentTag).getView()
                .findViewById(R.id.found_listview);
    }

    /** The open topic page once it shows count videos. */
    private VideoTopicDetailFragment topicPage(final int count) throws Exception {
        // Two adapter rows are not videos, and one of them comes before the first video, so 10
        // videos give a count of 12. The exact match keeps waiting while a page with a different
        // number of videos still shows.
        StandIn.idleUntil(() -> fragment(MainActivity.videoTopicFragmentTag) != null
                && videoList().getAdapter() != null
                && videoList().getAdapter().getCount() - 2 == count);
        return (VideoTopicDetailFragment) fragment(MainActivity.videoTopicFragmentTag);
    }

    private PullRefreshListView videoList() {
        return (PullRefreshListView) fragment(MainActivity.videoTopicFragmentTag).getView()
                .findViewById(R.id.favorite_video_list);
    }

    private String title() {
        return ((TextView) fragment(MainActivity.videoTopicFragmentTag).getView()
                .findViewById(R.id.favorite_title_name)).getText().toString();
    }

    /** The urlid of the video in row (from 0) of the topic page. */
    private String video(int row) {
        // Position row + 1 skips the row before the videos, so row 0 is adapter position 1.
        return ((VideoInfo) videoList().getItemAtPosition(row + 1)).urlId;
    }

    /**
     * Presses at y 50, moves to 150 and then 300, and lifts at 300, all at x 100 over 150 ms,
     * which drags the list down by 250 px.
     */
    private void pullDown(View list) throws Exception {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 150, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 300, 0));
    }

    private Intent push(String topicId, String name) {
        // The id and the name go into the JSON unescaped, so they must hold no quote or backslash.
        return new Intent().setClassName("com.tfboysvideos", MainActivity.class.getName())
                .putExtra("type", "topic")
                .putExtra("url", "push-" + topicId)
                .putExtra("data", "{\"topic_id\":\"" + topicId + "\",\"topic_name\":\"" + name + "\"}");
    }

    @Test
    public void foundPageListsTheServersTopicsAndOpensSearchFromItsTitle() throws Exception {
        start("en");
        VideoTopicFragment found = openFound(3);
        ListView list = topicList();
        // The leading row plus three topics.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Live concerts", ((TopicInfo) list.getItemAtPosition(1)).name);
        assertEquals("Behind the scenes", ((TopicInfo) list.getItemAtPosition(3)).name);
        // The wait lets the list lay out its children before child 1's title is read.
        StandIn.idleFor(100);
        assertEquals("Live concerts", ((TextView) list.getChildAt(1)
                .findViewById(R.id.found_video_title)).getText().toString());
        // a row shown again for a topic with no cover drops the cover it showed
        ((TopicInfo) list.getItemAtPosition(1)).thumb = "";
        ((BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter())
                .notifyDataSetChanged();
        StandIn.idleFor(100);
        // After thumb is emptied and the adapter is notified, the rebound row must clear its
        // NetworkImageView URL rather than keep the old cover.
        assertNull(((NetworkImageView) list.getChildAt(1).findViewById(R.id.found_player))
                .getImageURL());

        found.getView().findViewById(R.id.video_topic_title_search).performClick();
        StandIn.idleFor(100);
        assertNotNull(fragment(MainActivity.searchFragmentTag));
        tapTab(0);
        StandIn.idleFor(100);
        // Going to the home tab removes the Found fragment.
        assertNull(fragment(MainActivity.foundFragmentTag));
    }

    @Test
    public void aTopicShowsItsVideosPagedBothWaysPlaysOneAndCloses() throws Exception {
        start("en");
        openFound(3);
        ListView list = topicList();
        // Child 1 at position 1 is the first topic, Live concerts.
        list.performItemClick(list.getChildAt(1), 1, 0);
        topicPage(10);
        assertEquals("Live concerts", title());
        assertEquals("EnMusic0001", video(0));

        pullDown(videoList());
        // The pull loads newer videos ahead of the list: there are now 12 videos, EnMusic0011 is
        // first, and the old first video has moved two rows down.
        topicPage(12);
        assertEquals("EnMusic0011", video(0));
        assertEquals("EnMusic0001", video(2));
        fragment(MainActivity.videoTopicFragmentTag).getView()
                .findViewById(R.id.favorite_title_name).performClick();
        StandIn.idleFor(100);
        assertNull(fragment(MainActivity.videoTopicFragmentTag));

        list.performItemClick(list.getChildAt(1), 1, 0);
        topicPage(10);
        PullRefreshListView videos = videoList();
        // Selecting getCount() - 2, the last video, reaches the end and loads two more after it.
        videos.setSelection(videos.getCount() - 2);
        topicPage(12);
        assertEquals("EnMusic0012", video(11));
        // Position 12 is row 11, which holds EnMusic0012; a null view is passed, and the detail
        // page must show that video and mark it as coming from a topic.
        videos.performItemClick(null, 12, 0);
        StandIn.idleFor(100);
        VideoDetailFragment detail =
                (VideoDetailFragment) fragment(MainActivity.videoDetailTag);
        assertFalse(detail.isHidden());
        assertEquals("EnMusic0012", detail.detailEvent.video.urlId);
        assertTrue(detail.detailEvent.fromTopic);
    }

    @Test
    public void aTopicOpensFromAnAlbumTileAndTheSearchPageAndBackClosesIt() throws Exception {
        start("en");
        VideoTopicFragment found = openFound(3);
        // Child 0 of the topic list is the album row; its first tile opens Behind the scenes.
        ViewGroup albums = (ViewGroup) topicList().getChildAt(0);
        albums.getChildAt(0).findViewById(R.id.three_alum).performClick();
        topicPage(3);
        assertEquals("Behind the scenes", title());
        app.get().onBackPressed();
        StandIn.idleFor(100);
        assertNull(fragment(MainActivity.videoTopicFragmentTag));

        found.getView().findViewById(R.id.video_topic_title_search).performClick();
        // Waits for the search page's topic cover; findViewById takes the first one, which opens
        // Live concerts.
        StandIn.idleUntil(() -> fragment(MainActivity.searchFragmentTag).getView()
                .findViewById(R.id.search_group_topic_cover) != null);
        fragment(MainActivity.searchFragmentTag).getView()
                .findViewById(R.id.search_group_topic_cover).performClick();
        topicPage(10);
        assertEquals("Live concerts", title());
    }

    @Test
    public void aTopicPushOpensItsPageAlsoOverAnOpenOne() throws Exception {
        StandIn.use();
        LocaleManager.setLanguage("en");
        // The application's onCreate runs by hand here before the activity is built straight from
        // a push intent.
        RuntimeEnvironment.getApplication().onCreate();
        app = Robolectric.buildActivity(MainActivity.class, push("t2", "Funny moments")).setup();
        topicPage(3);
        assertEquals("Funny moments", title());
        assertEquals("EnComed0001", video(0));

        app.newIntent(push("t3", "Behind the scenes"));
        // topicPage(3) alone would already pass on the old page's three videos, so the test first
        // waits for the title to change.
        StandIn.idleUntil(() -> "Behind the scenes".equals(title()));
        topicPage(3);
        assertEquals("EnSerie0001", video(0));
    }

    @Test
    public void noTopicsATopicWithNoVideosAndOffline() throws Exception {
        start("pt");
        // Portuguese has no topics, so openFound(0) returns as soon as the page exists; the
        // spinner going away is the sign that loading has ended.
        VideoTopicFragment found = openFound(0);
        StandIn.idleUntil(() -> found.getView().findViewById(R.id.topic_video_progressbar)
                .getVisibility() == View.GONE);
        // Only the leading row remains, and an empty answer shows no network error.
        assertEquals(1, topicList().getAdapter().getCount());
        assertEquals(View.GONE, found.getView().findViewById(R.id.found_video_stub_net_error)
                .getVisibility());
        app.destroy();

        start("en");
        // Topic t4 has no English videos, so its page holds only the two rows that are not videos.
        app.newIntent(push("t4", "Arabic only"));
        topicPage(0);
        StandIn.idleUntil(() -> fragment(MainActivity.videoTopicFragmentTag).getView()
                .findViewById(R.id.topic_detail_video_progressbar).getVisibility() == View.GONE);
        assertEquals(2, videoList().getAdapter().getCount());
        assertEquals(View.GONE, fragment(MainActivity.videoTopicFragmentTag).getView()
                .findViewById(R.id.topic_detail_network_error).getVisibility());
        app.get().onBackPressed();
        StandIn.idleFor(100);

        // The network goes offline before the Found tab opens; the error is checked only after a
        // CONNECTIVITY_ACTION broadcast.
        setOnline(false);
        tapTab(1);
        StandIn.idleFor(100);
        View error = fragment(MainActivity.foundFragmentTag).getView()
                .findViewById(R.id.found_video_stub_net_error);
        app.get().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        StandIn.idleFor(100);
        assertEquals(View.VISIBLE, error.getVisibility());
        setOnline(true);
        app.get().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Back online, the broadcast reloads the list to the leading row plus three topics, and
        // the error hides.
        StandIn.idleUntil(() -> topicList().getAdapter().getCount() == 4);
        assertEquals(View.GONE, error.getVisibility());

        setOnline(false);
        // Row 2 is the second topic, Funny moments, opened while offline.
        topicList().performItemClick(topicList().getChildAt(2), 2, 0);
        StandIn.idleFor(100);
        View page = fragment(MainActivity.videoTopicFragmentTag).getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.topic_detail_network_error).getVisibility());
        setOnline(true);
        // Once the network is back, the reload button loads the page.
        page.findViewById(R.id.found_topic_detail_reload).performClick();
        topicPage(3);
        assertEquals("Funny moments", title());

        // a page opened with no topic has nothing to load when the network comes back
        app.get().onBackPressed();
        StandIn.idleFor(100);
        // An event with an empty TopicExtra opens a page with no topic.
        ListData.TopicEvent open = new ListData.TopicEvent();
        open.topicInfo = new TopicExtra();
        NetworkManager.getInstance().getEventBus().post(open);
        StandIn.idleFor(100);
        app.get().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        StandIn.idleFor(300);
        // After a connectivity broadcast and a 300 ms wait, the video list is still GONE.
        assertEquals(View.GONE, videoList().getVisibility());
    }
}
