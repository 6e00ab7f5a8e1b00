/*
 * Lists the videos of one topic in a pull-to-refresh list. initViews builds the adapter and asks
 * for a page only when a topic is present. Requests go out on the event bus as TopicVideoRequest,
 * and each TopicVideoResult is merged into the adapter's array: in front for pull-down, at the end
 * for load-more. Network changes either reload an empty list or show the error view. A row tap
 * posts a PlayEvent for the video under it.
 */
package com.baidu.dutube.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.dutube.adapter.VideoListAdapter2;
import com.baidu.dutube.analytics.Analytics;
import com.baidu.dutube.base.BaseFragment;
import com.baidu.dutube.bus.PlayEvent;
import com.baidu.dutube.bus.request.TopicRequestHandler;
import com.baidu.dutube.data.model.TopicExtra;
import com.baidu.dutube.data.model.TopicInfo;
import com.baidu.dutube.data.model.VideoFavorite;
import com.baidu.dutube.data.model.VideoInfo;
import com.baidu.dutube.data.model.response.TopicVideoResponse;
import com.baidu.dutube.event.NetworkManager;
import com.baidu.dutube.receiver.ConnectionChangeReceiver;
import com.baidu.dutube.util.ListData;
import com.baidu.dutube.util.LocaleManager;
import com.baidu.dutube.util.NetworkUtil;
import com.baidu.dutube.util.PageStats;
import com.baidu.dutube.util.ViewUtils;
import com.baidu.dutube.widget.PullRefreshListView;
import com.tfboysvideos.R;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

/**
 * Shows one topic's videos; it loads only if setTopic was called before the activity was
 * created, and pull-down and load-more merge into one array.
 */
public class VideoTopicDetailFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, ListData.ContentListener, PullRefreshListView.OnRefreshListener {

    public static final String ARG_CATEGORY_ID = "video_category_id";
    public static final String ARG_CATEGORY_NAME = "video_category_name";
    public static final String ARG_FAVORITE = "video_favority";
    private ProgressBar progressBar;
    private PullRefreshListView listView;
    private TextView titleView;
    private TextView rightTitleView;
    private View reloadView;
    private ImageView iconView;
    private VideoListAdapter2 adapter;
    private TopicInfo topic;
    private TopicExtra topicInfo;
    private View networkErrorView;
    /**
     * Page number sent with every request. It starts at 0, and refresh and load-more both raise
     * it, so the two directions share one sequence: a refresh then a load-more send 1 then 2.
     * requestFirstPage sends whatever value it holds, because it is not reset to 0.
     */
    private int page = 0;
    private String tagId;
    private String pushId;
    private int categoryId = -1;
    /**
     * Time the latest request went out, in milliseconds. The result handler reports the elapsed
     * time from it after every successful page, not only the first.
     */
    private long loadStartTime;
    private boolean hasLoaded;

    public static class FavoriteVideos {
        public List<VideoFavorite> videos;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        // Releases the shared list state held under categoryId; a topic page holds none, so it
        // stays -1, the id of no category.
        ListData.GlobalState.release(categoryId);
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.favority_video, container, false);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    private void initViews() {
        ViewUtils.applyTopInset(findView(R.id.topic_detail_root), 0);
        titleView = (TextView) findView(R.id.favorite_title_name);
        progressBar = (ProgressBar) findView(R.id.topic_detail_video_progressbar);
        progressBar.setVisibility(View.VISIBLE);
        rightTitleView = (TextView) findView(R.id.favorite_title_right_name);
        listView = (PullRefreshListView) findView(R.id.favorite_video_list);
        // The list stays hidden until the first result arrives.
        listView.setVisibility(View.GONE);
        listView.setOnItemClickListener(this);
        listView.setLoadMoreEnabled(true);
        listView.setRefreshEnabled(true);
        listView.setOnRefreshListener(this);
        titleView.setOnClickListener(this);

        // With no topic set, no adapter is built, nothing loads and the list stays hidden
        // behind the progress bar.
        if (topic != null) {
            adapter = new VideoListAdapter2(topic, String.valueOf(topic.tagId));
            listView.setAdapter(adapter);
            if (topic != null) {
                if(LocaleManager.isRtl()){
                    rightTitleView.setText(topic.name);
                }else{
                    titleView.setText(topic.name);
                }
                // tagId is copied here so that reloads and later pages reuse it. Without a topic
                // it stays null.
                this.tagId = topic.tagId;
                loadPage(this.tagId);
                // The visit report goes out once each time the views are built. Its push id is
                // null unless setPushId was called first.
                HashMap<String, String> extras = new HashMap<String, String>(3);
                extras.put("push_id", pushId);
                Analytics.reportEventWithExtras(String.valueOf(topic.tagId), "visit", extras);
            } else {
                ListData.GlobalState.reset();
            }

        }
    }


    /**
     * Checks connectivity before asking. Offline, it shows the error view instead, and no request
     * or timer starts.
     */
    private void loadPage(String tagId) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            loadStartTime = System.currentTimeMillis();
            requestFirstPage(tagId);
        } else {
            showNetworkError();
        }
    }

    /**
     * The request carries the current page number and the same true flag that a pull-down refresh
     * sends, and re-enables both gestures.
     */
    private void requestFirstPage(String tagId) {
        hideNetworkError();
        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);
        // a reload pages again after an empty or failed result turned paging off
        listView.setLoadMoreEnabled(true);
        listView.setRefreshEnabled(true);
        NetworkManager.getInstance().getEventBus().post(new TopicRequestHandler.TopicVideoRequest(page, tagId, true));
    }

    /**
     * forward is true for a pull-down refresh and false for load-more. The page number is read
     * after the caller has raised it.
     */
    private void requestVideos(boolean forward) {
        loadStartTime = System.currentTimeMillis();
        NetworkManager.getInstance().getEventBus().post(new TopicRequestHandler.TopicVideoRequest(page, this.tagId, forward));
    }

    private void showNetworkError() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        // The error view and the reload button are looked up on first use, so the click listener
        // is attached only once.
        if (networkErrorView == null) {
            networkErrorView = findView(R.id.topic_detail_network_error);
        }
        networkErrorView.setVisibility(View.VISIBLE);

        if (reloadView == null) {
            reloadView = findView(R.id.found_topic_detail_reload);
            reloadView.setOnClickListener(this);
        }
    }

    private void hideNetworkError() {
        if (networkErrorView != null) {
            networkErrorView.setVisibility(View.GONE);
        }
    }

    /**
     * Only stores the reference. Nothing reloads when the topic changes later.
     */
    public void setTopic(TopicInfo topic) {
        this.topic = topic;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public void setTopicInfo(TopicExtra topicInfo) {
        this.topicInfo = topicInfo;
    }

    /**
     * Any view other than the reload button posts a TopicEvent with close set. In the wiring
     * shown, that other view is the title view.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.found_topic_detail_reload) {
            loadPage(tagId);
        } else {
            ListData.TopicEvent event = new ListData.TopicEvent();
            event.close = true;
            NetworkManager.getInstance().getEventBus().post(event);
        }
    }

    /**
     * State 0 reloads only when the topic's list is empty (a page with no topic has no list), and
     * state 1 always shows the error view. Both are ignored until a language has been chosen.
     */
    public void onEventMainThread(ConnectionChangeReceiver.NetworkChangeEvent event) {
        if (!TextUtils.isEmpty(LocaleManager.getLanguage())) {
            if (event.state == 0) {
                if (adapter != null && adapter.getCount() <= 0)
                    loadPage(tagId);
            } else if (event.state == 1) {
                showNetworkError();
                Toast.makeText(context, R.string.current_network_unavailable, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EventBus bus = NetworkManager.getInstance().getEventBus();
        // skip the list header
        position--;
        // If both videos and videoArray are filled, one click posts two PlayEvents. topic must
        // be non-null here, which it is whenever an adapter exists.
        if (adapter != null && adapter.videos != null) {
            // With the header subtracted, a tap on the first row after the header reads index 0.
            VideoInfo info = adapter.videos.get(position);
            PlayEvent event = new PlayEvent(info);
            event.sourceId = String.valueOf(topic.tagId);
            event.fromTopic = true;
            event.from = "topic_details";
            event.label = topic.tagId + "_" + topic.name;
            event.position = position;

            if (!TextUtils.isEmpty(pushId)) {
                event.pushId = pushId;
            }

            bus.post(event);
        }
        if (adapter != null && adapter.videoArray != null) {
            VideoInfo info = adapter.videoArray[position];
            PlayEvent event = new PlayEvent(info);
            event.sourceId = String.valueOf(topic.tagId);
            event.from = "topic_details";
            event.fromTopic = true;
            event.label = topic.tagId + "_" + topic.name;
            event.position = position;
            if (!TextUtils.isEmpty(pushId)) {
                event.pushId = pushId;
            }

            bus.post(event);
        }
    }

    /**
     * Handles every page result. Any empty or failed response turns off both pull directions, so
     * paging cannot resume until the first page is loaded again.
     */
    public void onEventMainThread(TopicRequestHandler.TopicVideoResult result) {
        // Progress is hidden and the list shown on every result, so even a failed first load shows
        // an empty list next to the error view.
        progressBar.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        if (result.success) {
            hideNetworkError();
            PageStats.record("topic_detail");
            hideNetworkError();
            TopicVideoResponse response = (TopicVideoResponse) result.payload;

            // dest is the adapter's current array. When it is non-null the new page is merged into
            // it; otherwise the response becomes the whole list.
            VideoInfo[] dest = null;
            if (adapter != null) {
                dest = adapter.getVideoArray();
            }
            if (dest != null && response.videos != null && response.videos.length > 0) {
                listView.stopRefresh();
                listView.stopLoadMore();

                // For example, 10 videos shown and 5 new ones make a 15-slot array. Pull-down puts
                // the new ones in slots 0–4 and the old ones in 5–14; load-more keeps the old in
                // 0–9 and adds the new in 10–14. Duplicates are not removed.
                VideoInfo[] combined = new VideoInfo[dest.length + response.videos.length];
                if (((TopicRequestHandler.TopicVideoRequest) result.request).isPullDown()) {//顶部下拉
                    System.arraycopy(response.videos, 0, combined, 0, response.videos.length);
                    System.arraycopy(dest, 0, combined, response.videos.length, dest.length);
                } else {//底部加载更多
                    System.arraycopy(dest, 0, combined, 0, dest.length);
                    System.arraycopy(response.videos, 0, combined, dest.length, response.videos.length);

                }
                adapter.setItemArray(combined);
                listView.onLoadComplete();
            } else if (response.videos != null && response.videos.length > 0) {
                dest = response.videos;
                adapter.setItemArray(dest);
                listView.onLoadComplete();
            } else {
                listView.stopRefresh();
                listView.stopLoadMore();
                listView.setLoadMoreEnabled(false);
                listView.setRefreshEnabled(false);
            }

            // The load time is reported for every successful result, first page or gesture, and is
            // measured from the latest request's start.
            if (loadStartTime > 0) {
                Analytics.reportPageStay("detail_topic_load", (System
                        .currentTimeMillis() - loadStartTime));
            }
        } else {
            // When nothing is shown, the error view takes the page. When rows are already shown,
            // they stay and only the gestures are stopped.
            if (adapter.getCount() == 0) {
                showNetworkError();
            } else {
                hideNetworkError();
            }
            listView.stopRefresh();
            listView.stopLoadMore();
            listView.setLoadMoreEnabled(false);
            listView.setRefreshEnabled(false);
        }
    }


    @Override
    public void onLoadStart(int requestType) {
    }

    @Override
    public void onVideoChanged(VideoInfo info) {
    }

    @Override
    public void onVideoListLoaded(ListData.LoadResult result, List<VideoInfo> videos) {
    }

    @Override
    public void onRefresh() {
        // A pull-down also asks for the next page number, not page 0. The merge places its videos
        // on top.
        page++;
        requestVideos(true);
    }

    @Override
    public void onLoadMore() {
        // Load-more asks for the next page number, and its videos are added at the bottom.
        page++;
        requestVideos(false);
    }

    @Override
    public void onAlbumGridLoaded(TopicInfo[][] albumGrid) {

    }

}
