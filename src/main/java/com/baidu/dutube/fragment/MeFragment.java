/*
 * Shows the user's screen: one grid of watch history and one of liked videos, both read from
 * HistoryDao, each under a header text that opens the full list. onCreateView inflates the layout
 * and onActivityCreated binds the views, loads both lists and creates the adapters. reloadData
 * hides a section whose list is null or empty. A RefreshEvent reruns it and pushes the new lists
 * into the adapters. Clicks post events on the shared bus to open history, open favorites, show
 * search or return to tab 0.
 */
package com.baidu.dutube.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.dutube.adapter.MeHistoryAdapter;
import com.baidu.dutube.adapter.MeVideoAdapter;
import com.baidu.dutube.analytics.Analytics;
import com.baidu.dutube.base.BaseFragment;
import com.baidu.dutube.data.dao.HistoryDao;
import com.baidu.dutube.data.model.TopicInfo;
import com.baidu.dutube.data.model.VideoFavorite;
import com.baidu.dutube.data.model.VideoHistory;
import com.baidu.dutube.data.model.VideoInfo;
import com.baidu.dutube.event.NetworkManager;
import com.baidu.dutube.main.MainActivity;
import com.baidu.dutube.util.DebugLog;
import com.baidu.dutube.util.ListData;
import com.baidu.dutube.util.LocaleManager;
import com.baidu.dutube.util.Logger;
import com.baidu.dutube.util.ViewUtils;
import com.baidu.dutube.widget.PullRefreshListView;
import com.tfboysvideos.R;

import java.util.List;
import java.util.Locale;

public class MeFragment extends BaseFragment implements View.OnClickListener,
        ListData.ContentListener {
    private ViewGroup rootGroup;

    private TextView historyText;
    private TextView favoritesText;
    private GridView historyGrid;
    private GridView likesGrid;
    private RelativeLayout historyLayout;
    private RelativeLayout likesLayout;

    /**
     * These lists are replaced on every reloadData, so the adapters only see new data after
     * notifyAdapters hands over the new references.
     */
    private List<VideoHistory> historyItems;
    private List<VideoFavorite> likesItems;

    MeHistoryAdapter historyAdapter;
    MeVideoAdapter likesAdapter;

    private PullRefreshListView pullRefreshList ;
    private ImageButton searchButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    };

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @SuppressLint("NewApi")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ViewUtils.setVisibility(findView(R.id.mine_fragment_root), View.VISIBLE);

        rootGroup = (ViewGroup) findView(R.id.main_layout);

        findView(R.id.account_back).setOnClickListener(this);
        historyText = (TextView) findView(R.id.txt_history);
        historyGrid = (GridView) findView(R.id.history_list);
        favoritesText = (TextView) findView(R.id.txt_favorites);
        likesGrid = (GridView) findView(R.id.likes_list);
        historyLayout = (RelativeLayout) findView(R.id.history_layout);
        likesLayout = (RelativeLayout) findView(R.id.likes_layout);

        historyText.setText(getString(R.string.viewed));
        favoritesText.setText(getString(R.string.liked));

        historyText.setOnClickListener(this);
        favoritesText.setOnClickListener(this);

        searchButton = (ImageButton) findView(R.id.me_search);
        searchButton.setOnClickListener(this);

        Logger.log("fan", "@@:" + LocaleManager.getLanguage());

        // For Arabic the arrow drawable goes on the left and the point on the right, mirroring the
        // order used for every other language.
        if (LocaleManager.getLanguage().equals("ar")) {
            historyText
                    .setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.template_rightarrow_selector_ar, 0,
                            R.drawable.template_point, 0);
            favoritesText
                    .setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.template_rightarrow_selector_ar, 0,
                            R.drawable.template_point, 0);
        } else {
            historyText
                    .setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.template_point, 0,
                            R.drawable.template_rightarrow_selector, 0);
            favoritesText
                    .setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.template_point, 0,
                            R.drawable.template_rightarrow_selector, 0);
        }

        // Must run before the adapters are built so that they receive the loaded lists.
        reloadData();

        likesAdapter = new MeVideoAdapter(likesItems, getActivity());
        likesGrid.setAdapter(likesAdapter);
        likesGrid.setOnItemClickListener(new FavoriteItemClickListener(this));

        historyAdapter = new MeHistoryAdapter(historyItems, getActivity());
        historyGrid.setAdapter(historyAdapter);
        historyGrid.setOnItemClickListener(new HistoryItemClickListener(this));

    }

    /**
     * Both layout fields are null-checked, so this works before the views are bound and then only
     * refreshes the lists.
     */
    private void reloadData() {
        historyItems = HistoryDao.getHistories();
        likesItems = HistoryDao.getFavorites();
        if(historyLayout != null){
            if ((historyItems == null) || (historyItems.size() == 0)) {
                historyLayout.setVisibility(View.GONE);
            }else{
                historyLayout.setVisibility(View.VISIBLE);
            }
        }
       
        if(likesLayout != null){
            if ((likesItems == null) || (likesItems.size() == 0)) {
                likesLayout.setVisibility(View.GONE);
            }else{
                likesLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        DebugLog.d("onResume");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);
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

    public static final String SCREEN_NAME = "mine_screen";

    @Override
    public void onClick(View v) {
        if (v == historyText) {
            Analytics.reportEvent("mine", "enter_his");

            com.baidu.dutube.util.Analytics.trackScreen("history_screen");
            HistoryOpenEvent event = new HistoryOpenEvent();
            NetworkManager.getInstance().getEventBus().post(event);

            // enter history
            com.baidu.dutube.util.Analytics.trackEvent("his_details", "visit", "");

        } else if (v == favoritesText) {
            Analytics.reportEvent("mine", "enter_fav");

            // enter favorite
            com.baidu.dutube.util.Analytics.trackScreen("favorite_screen");
            com.baidu.dutube.util.Analytics.trackEvent("fav_details", "visit", "");

            FavoritesOpenEvent event = new FavoritesOpenEvent();
            NetworkManager.getInstance().getEventBus().post(event);
        } else if (v == searchButton) {
            MainActivity.SearchEvent searchEvent = new MainActivity.SearchEvent();
            searchEvent.visible = true;
            NetworkManager.getInstance().getEventBus().post(searchEvent);
        } else if (v.getId() == R.id.account_back) {
            MainActivity.TabEvent tabEvent = new MainActivity.TabEvent();
            tabEvent.tabIndex = 0;
            eventBus.post(tabEvent);
        }
    }

    /**
     * Posted by onClick with no fields set.
     */
    public static class HistoryOpenEvent {
        public boolean enabled;
    }

    public static class FavoritesOpenEvent {
        public boolean enabled;
    }

    public static class RefreshEvent {
        public boolean flag;
    }

    public static class ReloadListsEvent {
        public boolean flag;
    }

    /**
     * Relies on the adapters created in onActivityCreated, so a RefreshEvent must not arrive
     * before that.
     */
    public void onEventMainThread(RefreshEvent event) {
        reloadData();
        notifyAdapters();
    }

    public void onEventMainThread(MeFragment event) {
    }

    /**
     * The adapters get the new list references first, because reloadData replaced the lists they
     * held, and only then are they told to redraw.
     */
    private void notifyAdapters() {
        likesAdapter.videos = likesItems;
        historyAdapter.items = historyItems;
        likesAdapter.notifyDataSetChanged();
        historyAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAlbumGridLoaded(TopicInfo[][] gridData) {
       
    }

    @Override
    public void onVideoListLoaded(ListData.LoadResult result, List<VideoInfo> videos) {
       
    }

    @Override
    public void onLoadStart(int requestType) {
       
    }

    @Override
    public void onVideoChanged(VideoInfo video) {
       
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // After every configuration change, the app's saved language is applied again through
        // LocaleManager.
        super.onConfigurationChanged(newConfig);
        LocaleManager.applyLocale(LocaleManager.getLanguage());
    }

    /**
     * Builds a Locale from the saved language code and writes it into the activity's resource
     * configuration with the current display metrics.
     */
    private void applyLocale(){
        Resources res = getActivity().getResources();
        Configuration conf = res.getConfiguration();
        DisplayMetrics dm = res.getDisplayMetrics();;
        conf.locale = new Locale(LocaleManager.getLanguage());
        res.updateConfiguration(conf, dm);
    }
}
