package com.baidu.dutube.util;

import android.util.SparseArray;

import com.baidu.dutube.bus.request.TopicRequestHandler;
import com.baidu.dutube.data.dao.HistoryDao;
import com.baidu.dutube.data.model.TopicExtra;
import com.baidu.dutube.data.model.TopicInfo;
import com.baidu.dutube.data.model.VideoFavorite;
import com.baidu.dutube.data.model.VideoInfo;
import com.baidu.dutube.data.model.response.VideoListData;
import com.baidu.dutube.event.NetworkManager;
import com.baidu.dutube.request.VideoLikeRequestHandler;
import com.baidu.dutube.request.VideoListRequestHandler;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The shared list state: the videos loaded for each category, merged page by page from the
 * VideoListResponses on the bus and handed to the listeners registered for that category, and the
 * favourites, kept in HistoryDao and sent to the server as likes.
 */
public class ListData {

    /**
     * The one shared state. It gets replies from the bus only after GlobalState.init() has
     * registered it.
     */
    public static final ListData instance = new ListData();

    /**
     * Videos held, keyed by category id.
     */
    private final SparseArray<List<VideoInfo>> lists = new SparseArray<List<VideoInfo>>();

    /**
     * Listeners keyed by category id. Several pages may listen to the same category.
     */
    private final SparseArray<List<DataListener>> listeners = new SparseArray<List<DataListener>>();

    /**
     * Merges a page of a category's videos: the first page replaces what is held, a later page is
     * added at the end. Every listener of the category gets the list, also after a failure.
     */
    public void onEventMainThread(VideoListRequestHandler.VideoListResponse response) {
        VideoListRequestHandler.VideoListRequest request =
                (VideoListRequestHandler.VideoListRequest) response.request;
        // Null for a category whose first page has not arrived yet or that was released.
        List<VideoInfo> held = lists.get(request.catg);
        LoadResult result = new LoadResult();
        result.isRefresh = request.pn == 0;
        result.success = response.success;
        if (response.success) {
            VideoInfo[] videos = ((VideoListData) response.payload).videos;
            // A later page with nothing held also starts a new list.
            List<VideoInfo> list = result.isRefresh || held == null
                    ? new ArrayList<VideoInfo>() : held;
            // These are the urls held before this page. On a refresh they are the urls of the list
            // being replaced, so newCount counts videos the old list did not show.
            Set<String> shown = new HashSet<String>();
            if (held != null) {
                for (VideoInfo video : held) {
                    shown.add(video.url);
                }
            }
            for (VideoInfo video : videos) {
                list.add(video);
                // Only showType 0 videos count as new. shown holds only the earlier urls, so a url
                // repeated within this page counts each time.
                if (video.showType == 0 && !shown.contains(video.url)) {
                    result.newCount++;
                }
            }
            // This is the page's full length, so a short page tells the listener it was the last
            // one.
            result.count = videos.length;
            lists.put(request.catg, list);
            // After a failure held stays the old list (or null), and the listeners get it with
            // success false.
            held = list;
        }
        List<DataListener> targets = listeners.get(request.catg);
        if (targets != null) {
            // The loop runs over a copy, so a listener may register during the call without
            // breaking it.
            for (DataListener listener : new ArrayList<DataListener>(targets)) {
                listener.setItems(held, result);
            }
        }
    }

    /**
     * The server's like count of a video liked or unliked through GlobalState.
     */
    public void onEventMainThread(VideoLikeRequestHandler.VideoLikeResponse response) {
        // extra is the VideoInfo that setFavorite passed, so the new count lands on that same
        // object.
        if (response.success && response.request.extra instanceof VideoInfo) {
            ((VideoInfo) response.request.extra).likes = (Integer) response.payload;
        }
    }

    /**
     * Drops every category's videos and listeners.
     */
    public void clear() {
        lists.clear();
        listeners.clear();
    }

    /**
     * Stores or removes the favourite, posts the like or unlike, then tells every listener of
     * every category.
     */
    private void setFavorite(VideoInfo video, boolean favorite) {
        VideoFavorite item = new VideoFavorite(video);
        if (favorite) {
            HistoryDao.saveFavorite(item);
        } else {
            // Removes every stored favourite with this url, duplicates included. A video with a
            // null url matches none.
            for (VideoFavorite stored : HistoryDao.getFavorites()) {
                if (stored.url != null && stored.url.equals(video.url)) {
                    HistoryDao.deleteFavorite(stored.getId());
                }
            }
        }
        // The reply arrives in onEventMainThread(VideoLikeResponse) once init has registered the
        // instance.
        NetworkManager.getInstance().getEventBus().post(
                new VideoLikeRequestHandler.VideoLikeRequest(null, video, video.urlId, favorite));
        for (int i = 0; i < listeners.size(); i++) {
            // The loop runs over a copy so that listeners may change the list while being told.
            for (DataListener listener : new ArrayList<DataListener>(listeners.valueAt(i))) {
                // item is built from the video for a removal too.
                listener.updateFavorite(video.url, favorite, item);
            }
        }
    }

    /**
     * The static entry points of the shared state.
     */
    public static class GlobalState {

        /** Puts the shared state on the app's bus, so that it gets the replies it merges. */
        public static void init() {
            EventBus bus = NetworkManager.getInstance().getEventBus();
            // EventBus throws on a second register of the same object, so init may be called more
            // than once.
            if (!bus.isRegistered(instance)) {
                bus.register(instance);
            }
        }

        /** Adds a listener of the videos of a category. */
        public static void registerListener(int categoryId, DataListener listener) {
            List<DataListener> list = instance.listeners.get(categoryId);
            if (list == null) {
                list = new ArrayList<DataListener>();
                instance.listeners.put(categoryId, list);
            }
            // A listener is added once per category, so it is never told twice about one page.
            if (!list.contains(listener)) {
                list.add(listener);
            }
        }

        /** Drops the videos and the listeners of a category. */
        public static void release(int categoryId) {
            // All listeners of the category go too, not just the caller.
            instance.lists.remove(categoryId);
            instance.listeners.remove(categoryId);
        }

        /** Drops the videos held; the listeners stay. */
        public static void reset() {
            instance.lists.clear();
        }

        public static void clear() {
            instance.clear();
        }

        /** Asks the server for the topic list; the reply is a TopicListResult on the bus. */
        public static void loadTopics() {
            NetworkManager.getInstance().getEventBus().post(
                    new TopicRequestHandler.TopicListRequest(true));
        }

        /** Stores the video as a favourite, likes it on the server and tells the listeners. */
        public static void addFavorite(VideoInfo video) {
            instance.setFavorite(video, true);
        }

        /** Removes the video from the favourites, takes the like back and tells the listeners. */
        public static void removeFavorite(VideoInfo video) {
            instance.setFavorite(video, false);
        }
    }

    /**
     * Gets a category's videos as they load and the favourite state of a video as it changes.
     */
    public interface DataListener {

        /** items is what is held for the category (null before a first page arrives). */
        void setItems(List<VideoInfo> items, LoadResult result);

        /** id is the video's url. */
        void updateFavorite(String id, boolean isFavorite, VideoFavorite video);
    }

    /**
     * What a page load brought.
     */
    public static class LoadResult {
        /** The first page, which replaces the list, rather than a page added at its end. */
        public boolean isRefresh;
        /**
         * False when the request failed. count and newCount are then 0.
         */
        public boolean success;
        /** Videos on the page. */
        public int count;
        /** Videos on the page that the list did not hold before. */
        public int newCount;
    }

    /**
     * Gets the content of a screen as it loads.
     */
    public interface ContentListener {

        void onLoadStart(int requestType);

        void onVideoChanged(VideoInfo info);

        void onVideoListLoaded(LoadResult result, List<VideoInfo> videos);

        void onAlbumGridLoaded(TopicInfo[][] albumGrid);
    }

    /**
     * Opens a topic's page (topic, or topicInfo when there is no topic), or closes it (close).
     */
    public static class TopicEvent {
        public boolean close;
        public TopicInfo topic;
        public TopicExtra topicInfo;
        public String tagId;
        public String pushId;
        public String source;
    }
}
