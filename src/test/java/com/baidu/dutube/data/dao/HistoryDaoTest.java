package com.baidu.dutube.data.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.dutube.data.model.VideoFavorite;
import com.baidu.dutube.data.model.VideoHistory;
import com.baidu.dutube.data.model.VideoInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistoryDaoTest {

    private static VideoInfo video(String url) {
        VideoInfo video = new VideoInfo();
        video.url = url;
        video.title = "title " + url;
        video.vtime = "61";
        return video;
    }

    private static void watch(String url, long time) {
        VideoHistory history = new VideoHistory(video(url));
        history.current_time = time;
        HistoryDao.saveHistory(history);
    }

    @Test
    public void historyIsNewestFirstOncePerVideoAndDeletesByIdOrAll() {
        watch("a", 1000L);
        watch("b", 2000L);
        watch("a", 3000L);
        List<VideoHistory> list = HistoryDao.getHistories();
        assertEquals(2, list.size());
        assertEquals("a", list.get(0).url);
        assertEquals(3000L, list.get(0).current_time);
        assertEquals("title a", list.get(0).title);
        assertEquals("61", list.get(0).vtime);
        assertEquals("b", list.get(1).url);

        HistoryDao.deleteHistory(Integer.valueOf(list.get(0).getId()));
        list = HistoryDao.getHistories();
        assertEquals(1, list.size());
        assertEquals("b", list.get(0).url);

        watch("c", 4000L);
        for (VideoHistory item : HistoryDao.getHistories()) {
            HistoryDao.deleteHistory(Integer.valueOf(item.getId()));
        }
        assertTrue(HistoryDao.getHistories().isEmpty());
    }

    @Test
    public void favoriteIsKeptOnceByUrlUntilRemoved() {
        assertTrue(HistoryDao.getFavorites().isEmpty());
        HistoryDao.saveFavorite(new VideoFavorite(video("a")));
        HistoryDao.saveFavorite(new VideoFavorite(video("b")));
        HistoryDao.saveFavorite(new VideoFavorite(video("a")));
        List<VideoFavorite> list = HistoryDao.getFavorites();
        assertEquals(2, list.size());
        assertEquals("b", list.get(0).url);
        assertEquals("title a", list.get(1).title);
        assertTrue(HistoryDao.isFavorite("a"));
        assertFalse(HistoryDao.isFavorite("c"));

        HistoryDao.deleteFavorite(Integer.valueOf(list.get(1).getId()));
        assertFalse(HistoryDao.isFavorite("a"));
        assertEquals(1, HistoryDao.getFavorites().size());
    }
}
