/*
 * Exercises ListData.GlobalState by sending video-list requests through StandIn.send and watching
 * what it pushes to a Recorder registered under key 1. setUp clears and re-inits the global state
 * before registering, since it is static and outlives each test. The tests cover merging pages and
 * refreshing, a failed page, and what clear drops.
 */
package com.baidu.dutube.util;

import static com.baidu.dutube.StandIn.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.baidu.dutube.StandIn;
import com.baidu.dutube.data.model.VideoFavorite;
import com.baidu.dutube.data.model.VideoInfo;
import com.baidu.dutube.request.VideoListRequestHandler.VideoListRequest;
import com.baidu.dutube.request.VideoListRequestHandler.VideoListResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The shared list state on the app's bus, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ListDataTest {

    /** Records what the shared state tells a list. */
    static class Recorder implements ListData.DataListener {
        List<VideoInfo> items;
        ListData.LoadResult result;

        @Override
        public void setItems(List<VideoInfo> items, ListData.LoadResult result) {
            // The list is copied so later changes by the shared state cannot alter what was
            // recorded; null stays null.
            this.items = items == null ? null : new ArrayList<VideoInfo>(items);
            this.result = result;
        }

        @Override
        public void updateFavorite(String id, boolean isFavorite, VideoFavorite video) {
        }
    }

    private final Recorder recorder = new Recorder();

    @Before
    public void setUp() throws Exception {
        StandIn.use();
        LocaleManager.setLanguage("en");
        ListData.GlobalState.clear();
        ListData.GlobalState.init();
        ListData.GlobalState.registerListener(1, recorder);
    }

    @Test
    public void aCategoryIsMergedPageByPageForItsListeners() throws Exception {
        // A request with 0 as its fourth argument is a refresh: the list holds 10 items and all 10
        // count as new.
        send(new VideoListRequest(null, null, 1, 0, 10), VideoListResponse.class);
        assertEquals(10, recorder.items.size());
        assertTrue(recorder.result.isRefresh && recorder.result.success);
        assertEquals(10, recorder.result.newCount);

        send(new VideoListRequest(null, null, 1, 1, 10), VideoListResponse.class);
        // The next page adds two items, 12 in all; result.count is 2, and the added items follow
        // the first ten, starting at EnMusic0011.
        assertEquals(12, recorder.items.size());
        assertFalse(recorder.result.isRefresh);
        assertEquals(2, recorder.result.count);
        assertEquals("EnMusic0011", recorder.items.get(10).urlId);

        // A refresh replaces the list; nothing on it is new.
        send(new VideoListRequest(null, null, 1, 0, 10), VideoListResponse.class);
        assertEquals(10, recorder.items.size());
        assertEquals(0, recorder.result.newCount);

        // Another category's page is not this listener's.
        recorder.items = null;
        // Nulling items first makes any delivery for key 2 show up as a non-null list.
        send(new VideoListRequest(null, null, 2, 0, 10), VideoListResponse.class);
        assertNull(recorder.items);
    }

    @Test
    public void aFailedPageLeavesTheListAndSaysSo() throws Exception {
        send(new VideoListRequest(null, null, 1, 0, 10), VideoListResponse.class);
        // Nothing listens on loopback port 1, so this page fails; calling StandIn.use in finally
        // points requests back at the server for later tests.
        StandIn.setServerUrl("http://127.0.0.1:1");
        try {
            send(new VideoListRequest(null, null, 1, 1, 10), VideoListResponse.class);
        } finally {
            StandIn.use();
        }
        assertFalse(recorder.result.success);
        // The ten items from the first page are still delivered alongside the failure.
        assertEquals(10, recorder.items.size());
    }

    @Test
    public void clearingDropsListsAndListeners() throws Exception {
        // After clear the recorder is no longer registered, so a successful response reaches
        // nobody and result stays null.
        ListData.GlobalState.clear();
        send(new VideoListRequest(null, null, 1, 0, 10), VideoListResponse.class);
        assertNull(recorder.result);
    }
}
