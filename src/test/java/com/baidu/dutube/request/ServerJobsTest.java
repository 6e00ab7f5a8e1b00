package com.baidu.dutube.request;

import static com.baidu.dutube.StandIn.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.dutube.StandIn;
import com.baidu.dutube.analytics.Analytics;
import com.baidu.dutube.bus.request.TopicRequestHandler.TopicListRequest;
import com.baidu.dutube.bus.request.TopicRequestHandler.TopicListResult;
import com.baidu.dutube.bus.request.TopicRequestHandler.TopicVideoRequest;
import com.baidu.dutube.bus.request.TopicRequestHandler.TopicVideoResult;
import com.baidu.dutube.data.model.Category;
import com.baidu.dutube.data.model.Comment;
import com.baidu.dutube.data.model.VideoInfo;
import com.baidu.dutube.data.model.response.TopicListResponse;
import com.baidu.dutube.data.model.response.TopicVideoResponse;
import com.baidu.dutube.data.model.response.VideoListData;
import com.baidu.dutube.data.model.result.AppVersionInfo;
import com.baidu.dutube.data.model.result.BaseResult;
import com.baidu.dutube.data.model.result.HomeResponse;
import com.baidu.dutube.data.model.result.SearchSuggest;
import com.baidu.dutube.message.request.category.CategoryLoadRequest;
import com.baidu.dutube.message.request.category.CategoryLoadResult;
import com.baidu.dutube.net.task.ExploreResult;
import com.baidu.dutube.request.AppRequestHandler.AppVersionRequest;
import com.baidu.dutube.request.AppRequestHandler.AppVersionResponse;
import com.baidu.dutube.request.CommentRequestHandler.CommentRequest;
import com.baidu.dutube.request.CommentRequestHandler.CommentResponse;
import com.baidu.dutube.request.RecommendRequestHandler.RecommendRequest;
import com.baidu.dutube.request.RecommendRequestHandler.RecommendResponse;
import com.baidu.dutube.request.SearchRequestHandler.ExploreRequest;
import com.baidu.dutube.request.SearchRequestHandler.ExploreResponse;
import com.baidu.dutube.request.SearchRequestHandler.SearchRequest;
import com.baidu.dutube.request.SearchRequestHandler.SearchResponse;
import com.baidu.dutube.request.SearchRequestHandler.SuggestRequest;
import com.baidu.dutube.request.SearchRequestHandler.SuggestResponse;
import com.baidu.dutube.request.VideoLikeRequestHandler.VideoLikeRequest;
import com.baidu.dutube.request.VideoLikeRequestHandler.VideoLikeResponse;
import com.baidu.dutube.request.VideoListRequestHandler.VideoListRequest;
import com.baidu.dutube.request.VideoListRequestHandler.VideoListResponse;
import com.baidu.dutube.util.AppVersionUtil;
import com.baidu.dutube.util.LocaleManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import standin.StandInServer;

/**
 * Each server job through the app's bus, its handler and parser, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.use();
        LocaleManager.setLanguage("en");
    }

    private static VideoInfo[] videos(BaseRequestHandler.ResponseEvent response) {
        assertTrue(response.success);
        return ((VideoListData) response.payload).videos;
    }

    private static Set<String> set(String... ids) {
        return new HashSet<String>(Arrays.asList(ids));
    }

    private static Set<String> ids(VideoInfo[] videos) {
        Set<String> ids = new HashSet<String>();
        for (VideoInfo v : videos) {
            ids.add(v.urlId);
        }
        return ids;
    }

    @Test
    public void categoriesComeForTheRequestedLanguage() throws Exception {
        LocaleManager.setLanguage("ar");
        LocaleManager.savedLanguage = "ar";
        CategoryLoadResult result = send(new CategoryLoadRequest(), CategoryLoadResult.class);
        assertTrue(result.success);
        assertEquals("ar", result.request.extra);
        List<Category> items = ((CategoryInfo) result.payload).items;
        assertEquals(4, items.size());
        assertEquals(1, items.get(0).idNumber);
        assertEquals("موسيقى", items.get(0).label);
        assertEquals(2, items.get(2).dramaCount);
        assertEquals(1, items.get(3).type);
    }

    @Test
    public void aCategoryComesPageByPage() throws Exception {
        VideoInfo[] first = videos(send(new VideoListRequest(null, null, 1, 0, 10),
                VideoListResponse.class));
        VideoInfo[] second = videos(send(new VideoListRequest(null, null, 1, 1, 10),
                VideoListResponse.class));
        assertEquals(10, first.length);
        assertEquals(2, second.length);
        Set<String> all = ids(first);
        all.addAll(ids(second));
        assertEquals(12, all.size());
        VideoInfo video = first[0];
        assertEquals("EnMusic0001", video.getPlayUrl());
        assertEquals("Acoustic guitar session", video.title);
        assertEquals("137", video.vtime);
        assertEquals("Music", video.getCategories().get(0).name);
    }

    @Test
    public void searchFindsVideosAndSuggestsWords() throws Exception {
        VideoInfo[] found = videos(send(new SearchRequest(this, null, 0, " Guitar "),
                SearchResponse.class));
        assertEquals(set("EnMusic0001", "EnMusic0004", "EnMusic0011"), ids(found));

        SuggestResponse suggest = send(new SuggestRequest(this, "gui", "gui"),
                SuggestResponse.class);
        assertEquals("gui", suggest.request.extra);
        List<String> words = Arrays.asList(((SearchSuggest) suggest.payload).suggestions);
        assertTrue(words.contains("guitar"));
        assertTrue(words.contains("Guitar lesson for beginners"));
        assertFalse(words.contains("piano"));
    }

    @Test
    public void exploreGivesHotWordPairsAndTopics() throws Exception {
        ExploreResponse response = send(new ExploreRequest(this, null), ExploreResponse.class);
        assertTrue(response.success);
        ExploreResult result = (ExploreResult) response.payload;
        assertEquals(Arrays.asList("guitar", "acoustic sessions", "comedy", "stand-up and pranks",
                "piano", "covers"), result.hotWords);
        assertEquals(3, result.topics.size());
        assertEquals("t1", result.topics.get(0).tagId);
        assertEquals("Live concerts", result.topics.get(0).name);
    }

    @Test
    public void recommendationsAreOfTheSameCategoryWithoutThePlayingVideo() throws Exception {
        VideoInfo playing = new VideoInfo();
        playing.urlId = "EnMusic0001";
        RecommendRequest request = new RecommendRequest(null, null, playing, true, false, 0, true);
        VideoInfo[] related = videos(send(request, RecommendResponse.class));
        assertFalse(request.fallback);
        assertEquals(10, related.length);
        assertFalse(ids(related).contains("EnMusic0001"));
        for (VideoInfo v : related) {
            assertEquals("Music", v.getCategories().get(0).name);
        }

        RecommendRequest fallback = new RecommendRequest(null, null, playing, true, true, 0, false);
        related = videos(send(fallback, RecommendResponse.class));
        assertTrue(fallback.fallback);
        assertEquals(10, related.length);
        assertFalse(ids(related).contains("EnMusic0001"));
    }

    @Test
    public void topicsAndTheVideosOfATopic() throws Exception {
        TopicListResult list = send(new TopicListRequest(true), TopicListResult.class);
        assertTrue(list.success);
        TopicListResponse topics = (TopicListResponse) list.payload;
        assertEquals(3, topics.topics.size());
        assertEquals("Funny moments", topics.topics.get(1).name);
        assertEquals("t3", ((HomeResponse) topics).tags[0][2].tagId);

        TopicVideoResult result =
                send(new TopicVideoRequest(0, "t2", true), TopicVideoResult.class);
        assertTrue(result.success);
        assertTrue(((TopicVideoRequest) result.request).isPullDown());
        VideoInfo[] videos = ((TopicVideoResponse) result.payload).videos;
        assertEquals(set("EnComed0001", "EnComed0002", "EnComed0003"), ids(videos));
    }

    @Test
    public void commentsOfAVideoComeNewestFirstInPages() throws Exception {
        CommentResponse first = send(new CommentRequest(null, null, "EnMusic0001", 0, 2),
                CommentResponse.class);
        CommentResponse second = send(new CommentRequest(null, null, "EnMusic0001", 1, 2),
                CommentResponse.class);
        List<Comment> comments = (List<Comment>) first.payload;
        assertEquals(2, comments.size());
        assertEquals("c3", comments.get(0).commentId);
        assertEquals(1700003600000L, comments.get(1).publishTime);
        assertEquals("omar", comments.get(1).userName);
        comments = (List<Comment>) second.payload;
        assertEquals(1, comments.size());
        assertEquals("12", comments.get(0).likeCount);
    }

    @Test
    public void aLikeRaisesTheCountAndTakingItBackLowersIt() throws Exception {
        VideoLikeResponse liked = send(new VideoLikeRequest(null, null, "EnSport0002", true),
                VideoLikeResponse.class);
        VideoLikeResponse unliked = send(new VideoLikeRequest(null, null, "EnSport0002", false),
                VideoLikeResponse.class);
        assertTrue(liked.success && unliked.success);
        assertEquals((Integer) liked.payload - 1, (int) (Integer) unliked.payload);
    }

    @Test
    public void analyticsReportsReachTheServerLog() throws Exception {
        final HashMap<String, String> extras = new HashMap<String, String>();
        extras.put("wd", "guitar & piano");
        AppRequestHandler.LogResponse response = StandIn.await(
                AppRequestHandler.LogResponse.class, null, new Runnable() {
                    @Override
                    public void run() {
                        Analytics.reportEventWithExtras("search", "visit", extras);
                    }
                });
        assertTrue(response.success);
        assertEquals(0, ((BaseResult) response.payload).code);
        assertTrue(server.logs.contains("search/visit"));
    }

    @Test
    public void appVersionOffersANewerBuild() throws Exception {
        AppVersionResponse response = send(new AppVersionRequest(null, null),
                AppVersionResponse.class);
        assertTrue(response.success);
        AppVersionInfo info = (AppVersionInfo) response.payload;
        assertEquals("1.1", info.version);
        assertTrue(Integer.parseInt(info.versionNo) > AppVersionUtil.getVersionCode());
        assertTrue(info.url.startsWith(server.url()) && info.url.endsWith(".apk"));
    }
}
