/*
 * Opens the video detail page of MainActivity from home posters, category pages, the episode grid,
 * search results and push intents. Each test then checks the title, what the player or the web
 * view plays, the watch history in HistoryDao, and how back and rotation close each layer. Before
 * the app starts, start decides whether a YouTube package is installed in the shadow package
 * manager. Tests started with that package drive a PlainPlayer through player(); the others read
 * the URL loaded into the WebView. detail() looks the page up by tag on every call, and text(),
 * player() and suggestions() read from it.
 */
package com.baidu.dutube.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.dutube.StandIn;
import com.baidu.dutube.data.dao.HistoryDao;
import com.baidu.dutube.data.model.VideoInfo;
import com.baidu.dutube.main.MainActivity;
import com.baidu.dutube.widget.DutubeCustomTitle;
import com.google.android.youtube.player.PlainPlayer;
import com.google.android.youtube.player.YouTubePlayer;
import com.tfboysvideos.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * The detail page as a user meets it: a tap on a video opens it and plays the video, on the
 * YouTube player when the YouTube app is there, else on the server's web player.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailTest {

    /**
     * Null when no app runs, or after a test has destroyed the app itself, so stop() never
     * destroys it twice.
     */
    private ActivityController<MainActivity> app;

    @After
    public void stop() {
        if (app != null) {
            app.destroy();
        }
    }

    /** Starts the app, with the YouTube app installed or not. */
    private void start(boolean youtube) throws Exception {
        // The package is installed before startApp, so it is present from the app's start.
        if (youtube) {
            PackageInfo info = new PackageInfo();
            info.packageName = "com.google.android.youtube";
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        app = StandIn.startApp();
    }

    private VideoDetailFragment detail() {
        return (VideoDetailFragment) app.get().getSupportFragmentManager()
                .findFragmentByTag(MainActivity.videoDetailTag);
    }

    private TextView text(int id) {
        return (TextView) detail().getView().findViewById(id);
    }

    private PlainPlayer player() throws Exception {
        // Casts to PlainPlayer, so only tests started with the YouTube package call it.
        StandIn.idleUntil(() -> detail().viewHolder.player != null);
        return (PlainPlayer) detail().viewHolder.player;
    }

    private ListView suggestions() throws Exception {
        final ListView list = (ListView) detail().getView().findViewById(R.id.suggestion_list);
        // A count of 1 is taken as not yet loaded; the suggested videos start at position 1.
        StandIn.idleUntil(() -> list.getCount() > 1);
        return list;
    }

    /** Taps the poster of the first video of the home page. */
    private void tapFirstVideo() throws Exception {
        StandIn.idleUntil(() -> app.get().findViewById(R.id.player) != null);
        // performClick returns true only if a click listener ran, so the assert checks that the
        // poster can be tapped.
        assertTrue(app.get().findViewById(R.id.player).performClick());
        StandIn.idleFor(400);
    }

    /** Opens the app on a push of the video urlId. */
    private void push(String urlId, String title) throws Exception {
        // The data JSON gives likes 1 and a view count "9" as a string; the title goes in
        // unescaped and must hold no quote.
        app.newIntent(new Intent().putExtra("type", "videopage")
                .putExtra("url", "https://www.youtube.com/watch?v=" + urlId).putExtra("urlid", urlId)
                .putExtra("data", "{\"title\":\"" + title + "\",\"likes\":1,\"vcount\":\"9\"}"));
        // the push's play is sent 300 ms later
        settle();
    }

    /** Lets the clock run on 400 ms, for the app's delayed messages and animations. */
    private void settle() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        StandIn.idleFor(300);
    }

    private boolean back() {
        // onKeyUp's return value says whether the activity used the back key; the last back in the
        // rotation test expects false.
        return app.get().onKeyUp(KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void tapPlaysTheVideoOnTheWebPlayer() throws Exception {
        start(false);
        tapFirstVideo();
        assertFalse(detail().isHidden());
        assertEquals("Acoustic guitar session", text(R.id.title).getText().toString());
        // The view count is shown in short form, as "1K views".
        assertEquals("1K views", text(R.id.views).getText().toString());
        WebView web = (WebView) detail().getView().findViewById(R.id.web);
        // The web player loads the server's page for the video's language and id, with h5=1 and
        // vid appended.
        assertEquals(StandIn.use().url() + "/en/EnMusic0001?h5=1&vid=EnMusic0001",
                shadowOf(web).getLastLoadedUrl());
        // HistoryDao lists the most recently watched video first.
        assertEquals("EnMusic0001", HistoryDao.getHistories().get(0).urlId);
        assertFalse(detail().viewHolder.heartButton.isSelected());
        assertTrue(back());
        settle();
        assertFalse(detail().isDetailShown());
        // Closing the page loads about:blank into the web view.
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
        app.destroy();
        app = null;
        // app is cleared before the check so stop() skips a second destroy; destroying the
        // activity must also destroy the web view.
        assertTrue(shadowOf(web).wasDestroyCalled());
    }

    @Test
    public void tapPlaysTheVideoOnTheYouTubePlayer() throws Exception {
        start(true);
        tapFirstVideo();
        StandIn.idleUntil(() -> player().isPlaying());
        assertEquals("EnMusic0001", HistoryDao.getHistories().get(0).urlId);
        assertEquals("Acoustic guitar session", text(R.id.title).getText().toString());
        // the player takes its own height and leaves the page room below it
        assertTrue(text(R.id.title).getHeight() > 0);
        assertTrue(suggestions().getHeight() > 0);
    }

    @Test
    public void suggestionsLoadPlayOnTapAndAfterTheEnd() throws Exception {
        start(true);
        tapFirstVideo();
        ListView list = suggestions();
        // One leading row and ten suggested videos.
        assertEquals(11, list.getCount());
        VideoInfo second = (VideoInfo) list.getItemAtPosition(2);
        list.performItemClick(list.getChildAt(2), 2, 0);
        StandIn.idleFor(300);
        assertEquals(second.title, text(R.id.title).getText().toString());
        assertEquals(second.urlId, HistoryDao.getHistories().get(0).urlId);
        list = suggestions();
        // After the tapped video plays, the list is read again; the video at position 1 is the one
        // expected to play when the player reports its end.
        VideoInfo next = (VideoInfo) list.getItemAtPosition(1);
        player().reportEnded();
        StandIn.idleFor(300);
        assertEquals(next.urlId, HistoryDao.getHistories().get(0).urlId);
        assertEquals(next.title, text(R.id.title).getText().toString());
    }

    @Test
    public void heartLikesAndUnlikes() throws Exception {
        start(false);
        tapFirstVideo();
        final VideoInfo video = detail().currentVideo;
        View heart = detail().getView().findViewById(R.id.heart_btn_container);
        heart.performClick();
        // The video starts with 11 likes. One tap raises it to 12 and marks the url as a
        // favourite, and a second tap brings it back to 11 and removes the favourite.
        StandIn.idleUntil(() -> video.likes == 12);
        assertTrue(detail().viewHolder.heartButton.isSelected());
        assertTrue(HistoryDao.isFavorite(video.url));
        heart.performClick();
        StandIn.idleUntil(() -> video.likes == 11);
        assertFalse(detail().viewHolder.heartButton.isSelected());
        assertFalse(HistoryDao.isFavorite(video.url));
    }

    @Test
    public void commentsOpenWithTheServersCommentsAndCloseByBack() throws Exception {
        start(false);
        tapFirstVideo();
        detail().getView().findViewById(R.id.video_commen_btn).performClick();
        StandIn.idleFor(300);
        final Fragment panel = detail().getChildFragmentManager()
                .findFragmentByTag(VideoDetailFragment.COMMENT_TAG_FRAGMENT_TAG);
        final ListView comments = (ListView) panel.getView().findViewById(R.id.comment_list);
        // The panel is a child fragment of the detail page and lists the server's three comments.
        StandIn.idleUntil(() -> comments.getCount() == 3);
        assertTrue(back());
        StandIn.idleFor(100);
        assertNull(detail().getChildFragmentManager()
                .findFragmentByTag(VideoDetailFragment.COMMENT_TAG_FRAGMENT_TAG));
        // Back closes only the comment panel; the detail page stays open.
        assertTrue(detail().isDetailShown());
    }

    /** Whether the tab strip draws its bar under the tab at index. */
    private boolean barUnder(int index) {
        // The strip is the indicator's first child, and each of its children is a tab.
        ViewGroup strip = (ViewGroup) ((ViewGroup) app.get().findViewById(R.id.indicator))
                .getChildAt(0);
        Bitmap shot = Bitmap.createBitmap(strip.getWidth(), strip.getHeight(),
                Bitmap.Config.ARGB_8888);
        // NATIVE graphics mode makes this draw real pixels into the bitmap.
        strip.draw(new Canvas(shot));
        View tab = strip.getChildAt(index);
        // Samples the tab's horizontal centre on the last row above the bottom padding; white
        // there is the bar. For a tab at left 200, 100 wide, in a strip 48 high with a bottom
        // padding of 4, that is pixel (250, 43).
        return shot.getPixel(tab.getLeft() + tab.getWidth() / 2,
                strip.getHeight() - strip.getPaddingBottom() - 1) == Color.WHITE;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void categoryTitleOpensTheCategory() throws Exception {
        start(false);
        ViewPager pager = (ViewPager) app.get().findViewById(R.id.viewpager);
        // Passing false skips the scroll animation.
        pager.setCurrentItem(1, false);
        // the pages were added in their order
        final View comedy = pager.getChildAt(1);
        StandIn.idleUntil(() -> comedy.findViewById(R.id.player) != null);
        comedy.findViewById(R.id.player).performClick();
        StandIn.idleFor(400);
        assertEquals("Stand-up about cats", text(R.id.title).getText().toString());
        // meanwhile the home page shows another category
        pager.setCurrentItem(0, false);
        // The page's bar title goes back to the category the video came from, even though the
        // pager now shows page 0.
        detail().getView().findViewById(R.id.bar_title).performClick();
        StandIn.idleFor(300);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(barUnder(1));
        assertTrue(detail().isHidden());
    }

    @Test
    public void moreEpisodesOpensTheGridAndAPickPlaysIt() throws Exception {
        start(false);
        ViewPager pager = (ViewPager) app.get().findViewById(R.id.viewpager);
        pager.setCurrentItem(2, false);
        final View series = pager.getChildAt(2);
        StandIn.idleUntil(() -> series.findViewById(R.id.grid_loadmore) != null);
        // grid_loadmore opens the episode picker, which lists three episodes for this series.
        series.findViewById(R.id.grid_loadmore).performClick();
        StandIn.idleFor(300);
        Fragment picker = app.get().getSupportFragmentManager()
                .findFragmentByTag(MainActivity.dramaSelectFragmentTag);
        GridView grid = (GridView) picker.getView().findViewById(R.id.drama_grid);
        assertEquals(3, grid.getCount());
        // Item 1 is the second episode.
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        StandIn.idleFor(400);
        assertFalse(detail().isHidden());
        assertEquals("The long road, episode 2", text(R.id.title).getText().toString());
    }

    @Test
    public void rotationAndBackInEachState() throws Exception {
        start(true);
        tapFirstVideo();
        StandIn.idleUntil(() -> player().isPlaying());
        View bottom = detail().getView().findViewById(R.id.bottom_info);
        detail().getView().findViewById(R.id.video_commen_btn).performClick();
        // Rotating to landscape with the comments open hides bottom_info.
        RuntimeEnvironment.setQualifiers("+land");
        app.configurationChange();
        StandIn.idleFor(100);
        assertEquals(View.GONE, bottom.getVisibility());
        // The first back closes the comment panel, and bottom_info stays hidden.
        assertTrue(back());
        StandIn.idleFor(100);
        assertNull(detail().getChildFragmentManager()
                .findFragmentByTag(VideoDetailFragment.COMMENT_TAG_FRAGMENT_TAG));
        assertEquals(View.GONE, bottom.getVisibility());
        // The second back brings bottom_info back while the page stays open.
        assertTrue(back());
        assertEquals(View.VISIBLE, bottom.getVisibility());
        assertTrue(detail().isDetailShown());
        RuntimeEnvironment.setQualifiers("+port");
        app.configurationChange();
        // In portrait, back hides the page and stops the player; with nothing left to close, a
        // further back is not handled.
        assertTrue(back());
        settle();
        assertFalse(detail().isDetailShown());
        assertFalse(player().isPlaying());
        assertFalse(back());
    }

    @Test
    public void pushPlaysItsVideoAndAnUnplayableOneIsReported() throws Exception {
        start(true);
        // a push whose data is missing still plays its video
        app.newIntent(new Intent().putExtra("type", "videopage").putExtra("urlid", "EnSport0003")
                .putExtra("url", "https://www.youtube.com/watch?v=EnSport0003"));
        // Without data, the push still plays its video and is added to history.
        settle();
        assertEquals("EnSport0003", HistoryDao.getHistories().get(0).urlId);

        push("EnSport0002", "Marathon finish line");
        assertEquals("EnSport0002", HistoryDao.getHistories().get(0).urlId);
        assertEquals("Marathon finish line", text(R.id.title).getText().toString());
        // A NOT_PLAYABLE error must lead to the video's id showing up in the server's deadLinks.
        player().reportError(YouTubePlayer.ErrorReason.NOT_PLAYABLE);
        try {
            StandIn.idleUntil(() -> StandIn.use().deadLinks.contains("EnSport0002"));
        } finally {
            // The entry is removed in finally, whether or not the wait passed, so it does not stay
            // in deadLinks.
            StandIn.use().deadLinks.remove("EnSport0002");
        }
    }

    @Test
    public void emptySuggestionsFallBackAndFailedOnesReload() throws Exception {
        start(false);
        push("EnClip0001", "Lighthouse timelapse");
        ListView list = suggestions();
        View error = detail().getView().findViewById(R.id.detail_error_view);
        assertEquals(View.GONE, error.getVisibility());
        // The server URL is changed so that the load started by the tap fails and the error view
        // shows.
        StandIn.setServerUrl("http://127.0.0.1:1");
        list.performItemClick(list.getChildAt(1), 1, 0);
        StandIn.idleUntil(() -> error.getVisibility() == View.VISIBLE);
        // StandIn.use() is called again before the reload, and the reload then loads suggestions
        // and hides the error.
        StandIn.use();
        detail().getView().findViewById(R.id.detail_reload).performClick();
        suggestions();
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void aVideoFoundBySearchGetsTheSearchsSuggestions() throws Exception {
        start(false);
        ((DutubeCustomTitle) app.get().findViewById(R.id.title)).getSearchIcon().performClick();
        StandIn.idleFor(200);
        View search = app.get().getSupportFragmentManager()
                .findFragmentByTag(MainActivity.searchFragmentTag).getView();
        ((TextView) search.findViewById(R.id.input_video_name)).setText("guitar");
        search.findViewById(R.id.search_video_image).performClick();
        final ListView results = (ListView) search.findViewById(R.id.search_result_list);
        // Waits until a second row past the headers exists, then taps it; that row holds Guitar
        // lesson for beginners.
        StandIn.idleUntil(() -> results.getCount() > results.getHeaderViewsCount() + 1);
        results.performItemClick(null, results.getHeaderViewsCount() + 1, 0);
        StandIn.idleFor(300);
        assertEquals("Guitar lesson for beginners", text(R.id.title).getText().toString());
        ListView list = suggestions();
        // A video opened from search gets the search's other results as suggestions: one leading
        // row and two videos.
        assertEquals(3, list.getCount());
        assertEquals("Guitar and voice unplugged", ((VideoInfo) list.getItemAtPosition(2)).title);
    }

    @Test
    public void aNetworkErrorReplaysOnce() throws Exception {
        start(true);
        tapFirstVideo();
        StandIn.idleUntil(() -> player().isPlaying());
        // The first network error replays the video; the second leaves it stopped.
        player().reportError(YouTubePlayer.ErrorReason.NETWORK_ERROR);
        StandIn.idleUntil(() -> player().isPlaying());
        player().reportError(YouTubePlayer.ErrorReason.NETWORK_ERROR);
        StandIn.idleFor(200);
        assertFalse(player().isPlaying());
    }
}
