/*
 * Shows the topic overview as a list whose header holds album rows and whose body holds topics.
 * onActivityCreated builds the list, header and adapter, then starts a load through
 * ListData.GlobalState only when the device is online. The answer comes back on the event bus as
 * TopicListResult, which gives its tag grid to both the header and the list adapter and sets the
 * topics. The reload button, the network handler and the result handler choose between list and
 * error view by whether the adapter is still empty.
 */
package com.baidu.dutube.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.baidu.dutube.adapter.FoundVideoAdapter;
import com.baidu.dutube.adapter.PlayListAdapter;
import com.baidu.dutube.analytics.Analytics;
import com.baidu.dutube.base.BaseFragment;
import com.baidu.dutube.bus.request.TopicRequestHandler;
import com.baidu.dutube.data.model.TopicInfo;
import com.baidu.dutube.data.model.VideoInfo;
import com.baidu.dutube.data.model.response.TopicListResponse;
import com.baidu.dutube.data.model.result.HomeResponse;
import com.baidu.dutube.event.NetworkManager;
import com.baidu.dutube.main.MainActivity;
import com.baidu.dutube.receiver.ConnectionChangeReceiver;
import com.baidu.dutube.util.ListData;
import com.baidu.dutube.util.LocaleManager;
import com.baidu.dutube.util.NetworkUtil;
import com.baidu.dutube.util.ViewUtils;
import com.baidu.dutube.widget.DutubeCustomTitle;
import com.tfboysvideos.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Topic overview grid; its data arrives through TopicListResult on the event bus, whose album
 * grid goes on through onAlbumGridLoaded.
 */
public class VideoTopicFragment extends BaseFragment implements View.OnClickListener, ListData.ContentListener {

    private DutubeCustomTitle title;
    private ListView listView;
    private ProgressBar progressBar;
    private View netErrorView;
    private long startTime;

    public static final String ARG_TOPIC_SCREEN = "topic_screen";
    FoundVideoAdapter adapter;
    /** The album grid, shown as rows above the topics. */
    private final PlayListAdapter albumAdapter = new PlayListAdapter();
    private LinearLayout albumView;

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
        super.onDetach();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ViewUtils.applyTopInset(findView(R.id.topic_root), 0);
        progressBar = (ProgressBar) findView(R.id.topic_video_progressbar);
        listView = (ListView) findView(R.id.found_listview);
        listView.setOnItemClickListener(new TopicItemClickListener(this));
        // The header is a plain vertical LinearLayout that onAlbumGridLoaded fills. Passing false
        // makes it unselectable, so taps on it are not delivered as item clicks. It still counts
        // as row 0 in the positions TopicItemClickListener receives.
        albumView = new LinearLayout(context);
        albumView.setOrientation(LinearLayout.VERTICAL);
        // Added before setAdapter, which older platform versions require for header views.
        listView.addHeaderView(albumView, null, false);
        adapter = new FoundVideoAdapter();
        listView.setAdapter(adapter);
        title = (DutubeCustomTitle) findView(R.id.topic_title);
        title.setSearchClickListener(this);
        ListData.GlobalState.init();
        // Offline at start, nothing loads and no error view shows. A later NetworkChangeEvent with
        // state 0 starts the load.
        if (NetworkUtil.isNetworkAvailable(context)) {
            loadData();
        }
    }

    private void loadData() {
        // The progress bar shows only while the list is empty, so a reload over topics already
        // shown runs without it.
        if (adapter != null && adapter.getCount() == 0 && progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // startTime is reported only when the result belongs to a first-page request.
        startTime = System.currentTimeMillis();
        hideNetError();
        ListData.GlobalState.loadTopics();
    }

    private void showNetError() {
        // Looked up each time the error is shown. hideNetError acts only after this has run once,
        // since netErrorView starts null.
        netErrorView = findView(R.id.found_video_stub_net_error);
        if (netErrorView != null) {
            netErrorView.setVisibility(View.VISIBLE);
        }
        if (listView != null) {
            listView.setVisibility(View.GONE);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        View reload = findView(R.id.found_reload);
        if (reload != null) {
            reload.setOnClickListener(this);
        }
    }

    private void hideNetError() {
        if (netErrorView != null) {
            netErrorView.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.found_video, container, false);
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
    public void onClick(View v) {
        // Search is requested by posting a SearchEvent with visible set. This fragment opens
        // nothing itself.
        if (v.getId() == title.getSearchIcon().getId()) {//search
            MainActivity.SearchEvent event = new MainActivity.SearchEvent();
            event.visible = true;
            NetworkManager.getInstance().getEventBus().post(event);
        } else if (v.getId() == R.id.found_reload) {
            loadData();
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
    public void onAlbumGridLoaded(TopicInfo[][] albumGrid) {
        if (adapter != null) {
            adapter.setAlbumGrid(albumGrid);
            adapter.notifyDataSetChanged();
        }
        albumAdapter.setAlbumGrid(albumGrid);
        // The header is rebuilt from scratch each time, so repeated results don't stack album
        // rows. Each row is a new view with no recycling.
        albumView.removeAllViews();
        for (int i = 0; i < albumAdapter.getCount(); i++) {
            albumView.addView(albumAdapter.getView(i, null, albumView));
        }
    }

    public void onEventMainThread(ConnectionChangeReceiver.NetworkChangeEvent event) {
        if (!TextUtils.isEmpty(LocaleManager.getLanguage())) {
            // State 0 hides the error and reloads only when the list is empty. State 1 shows the
            // error only over an empty list, but always shows the toast. Both are skipped until a
            // language is set.
            if (event.state == 0) {
                hideNetError();
                if (adapter == null || adapter.getCount() <= 0) {
                    loadData();
                }
            } else if (event.state == 1) {
                if (adapter == null || adapter.getCount() == 0)
                    showNetError();
                Toast.makeText(context, R.string.current_network_unavailable, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void onEventMainThread(TopicRequestHandler.TopicListResult result) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (result.success) {
            TopicListResponse response = (TopicListResponse) result.payload;
            TopicRequestHandler.TopicListRequest req = (TopicRequestHandler.TopicListRequest)result.request;
            // The payload is cast to HomeResponse for its tags, so the response object must be of
            // that subclass. The album grid updates even when the topic list is empty.
            onAlbumGridLoaded(((HomeResponse) response).tags);
            if(startTime>0 && req.firstPage) {
                Analytics.reportPageStay("topic_load", (System.currentTimeMillis() - startTime));
            }
            if (response.topics != null && response.topics.size() > 0) {
                hideNetError();
                if (adapter != null) {
                    if (listView != null) {
                        listView.setVisibility(View.VISIBLE);
                    }
                    adapter.setData(response.topics);
                }
            } else {
                // An empty result over an empty list shows the error only when offline. Online,
                // the list stays as it was, with the progress bar already hidden.
                if (adapter == null || adapter.getCount() <= 0) {
                    if (!NetworkUtil.isNetworkAvailable(context)) {
                        showNetError();
                        return;
                    }
                }
            }
        } else {
            if (adapter == null || adapter.getCount() <= 0) {
                showNetError();
            }
        }
    }

    /**
     * Empties the adapter and hides the list. The album rows in the header are left as they are,
     * and nothing reloads.
     */
    public void clearList() {
        ArrayList emptyList = new ArrayList<>(0);
        if (adapter != null) {
            adapter.setData(emptyList);
        }
        if (listView != null) {
            listView.setVisibility(View.GONE);
        }
    }

}
