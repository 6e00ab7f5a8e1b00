/*
 * Shows the user's liked videos with swipe-to-delete, a delete-all bottom bar and an empty-state
 * placeholder, in the same layout HistoryFragment uses. onCreateView loads favorites from
 * HistoryDao into a LikesAdapter and attaches a SwipeRevealHelper as the list's touch listener.
 * The DragPositionEvent handler deletes the swiped favorite from storage and the adapter, and
 * deleteAllLikes clears them all. The edit label toggles the bottom bar directly, without
 * animation. ReloadListsEvent keeps the existing adapter and only swaps its likes list before
 * notifying it, and the lifecycle overrides only log their names through DebugLog.
 */
package com.baidu.dutube.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.dutube.adapter.LikesAdapter;
import com.baidu.dutube.base.BaseFragment;
import com.baidu.dutube.data.dao.HistoryDao;
import com.baidu.dutube.data.model.VideoFavorite;
import com.baidu.dutube.event.NetworkManager;
import com.baidu.dutube.main.MainApplication;
import com.baidu.dutube.util.Analytics;
import com.baidu.dutube.util.DebugLog;
import com.baidu.dutube.util.DensityUtils;
import com.baidu.dutube.util.LocaleManager;
import com.baidu.dutube.util.ViewUtils;
import com.baidu.dutube.widget.CustomListView;
import com.baidu.dutube.widget.SwipeRevealHelper;
import com.baidu.dutube.widget.SwipeRevealHelper.SwipeFlags;
import com.tfboysvideos.R;

import java.util.ArrayList;
import java.util.List;

public class LikesFragment extends BaseFragment implements OnClickListener {

    public static final String CATEGORY_ID_KEY = "video_category_id";

    public static final String CATEGORY_NAME_KEY = "video_category_name";

    public static final String FAVORITE_KEY = "video_favority";

    private TextView editView;

    private Button deleteButton;

    private LinearLayout mainLayout;

    private CustomListView listView;

    private TextView titleView;

    private List<VideoFavorite> likesList;

    private SwipeRevealHelper dragHelper;

    LikesAdapter adapter;

    private View noDataView;

    private ImageView noImageView;

    private TextView noTextView;

    public static final String FAV_DETAILS = "fav_details";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLog.log("onCreate");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        DebugLog.log("onAttach");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        DebugLog.log("onDetach");
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        DebugLog.log("onCreateView");
        View view = inflater.inflate(R.layout.historys_video, container, false);
        ViewUtils.applyTopInset(view, 0);
        mainLayout = (LinearLayout) view.findViewById(R.id.main_layout);
        editView = (TextView) view.findViewById(R.id.edit);
        noDataView = view.findViewById(R.id.no_data);
        cancelButton = (Button) view.findViewById(R.id.cancel_btn);
        deleteButton = (Button) view.findViewById(R.id.delete_btn);
        noImageView = (ImageView) view.findViewById(R.id.no_image);
        noTextView = (TextView) view.findViewById(R.id.no_txt);
        noImageView.setImageResource(R.drawable.template_no_collection);
        noTextView.setText(R.string.no_liked);
        bottomLayout = (RelativeLayout) view.findViewById(R.id.history_bottom_layout);
        bottomLayout.setVisibility(View.GONE);
        bottomLayout.setOnClickListener(this);
        listView = (CustomListView) view.findViewById(R.id.me_list);
        // The top inset is applied to the list as well as to the root view.
        ViewUtils.applyTopInset(listView, 0);
        titleView = (TextView) view.findViewById(R.id.me_title);
        titleView.setText(MainApplication.context.getString(R.string.liked));
        deleteButton.setOnClickListener(this);
        titleView.setOnClickListener(this);
        editView.setOnClickListener(this);
        // likesList and adapter.likes start as the same list object; the swipe handler reads
        // likesList for the empty view.
        likesList = HistoryDao.getFavorites();
        updateEmptyView(likesList);
        adapter = new LikesAdapter(likesList, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new LikesItemClickListener(this));
        // Built without a callback and installed with setOnTouchListener; the drag distance and
        // locale-based direction flags match HistoryFragment.
        dragHelper = new SwipeRevealHelper(context, listView);
        dragHelper.setDragDistance((int) activity.getResources().getDimension(
                R.dimen.template_listitem_drag_distance));
        dragHelper.setDragFlags(
                (LocaleManager.isCurrentArabic() ? SwipeFlags.DRAG_RTL
                        : SwipeFlags.DRAG_LTR) | SwipeFlags.DRAG_VERTICAL);
        listView.setOnTouchListener(dragHelper);
        cancelButton.setOnClickListener(new LikesCancelClickListener(this));
        return view;
    }

    /**
     * To determine if the data is empty
     */
    private void updateEmptyView(List<VideoFavorite> datas) {
        if (datas == null || datas.size() == 0) {
            noDataView.setVisibility(View.VISIBLE);
        } else {
            if (datas != null || datas.size() > 0) {
                noDataView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLog.log("onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DebugLog.log("onDestroyView");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DebugLog.log("onActivityCreated");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.history_bottom_layout) {
            bottomLayout.setVisibility(View.GONE);
        } else if (view == titleView) {
            eventBus.post(new ReturnToMeEvent());
        } else if (view == editView) {
            // Toggles the bar: VISIBLE becomes GONE, and GONE or INVISIBLE become VISIBLE. It does
            // nothing while there are no likes.
            if (adapter.likes.size() > 0) {
                bottomLayout.setVisibility(bottomLayout.getVisibility() == View.VISIBLE ? View.GONE
                        : View.VISIBLE);
            }
        } else if (view == deleteButton) {
            Analytics.trackEvent(FAV_DETAILS, "delete", "");
            deleteAllLikes();
        }
    }

    public static class ReturnToMeEvent {
    }

    /**
     * Posts FavoritesOpenEvent with enabled set to true, then RefreshEvent, on NetworkManager's
     * bus, in that order.
     */
    public void onEventMainThread(ReturnToMeEvent event) {
        MeFragment.FavoritesOpenEvent e = new MeFragment.FavoritesOpenEvent();
        e.enabled = true;
        NetworkManager.getInstance().getEventBus().post(e);
        MeFragment.RefreshEvent refresh = new MeFragment.RefreshEvent();
        NetworkManager.getInstance().getEventBus().post(refresh);
    }

    private Button cancelButton;

    RelativeLayout bottomLayout;

    /**
     * Reloads favorites into the existing adapter and calls notifyDataSetChanged, so the list
     * keeps the same adapter instance and its click and swipe wiring.
     */
    public void onEventMainThread(MeFragment.ReloadListsEvent event) {
        DebugLog.log("LikesAndHistoryEvent");
        likesList = HistoryDao.getFavorites();
        adapter.likes = likesList;
        if (adapter.likes == null || adapter.likes.size() == 0) {
            noDataView.setVisibility(View.VISIBLE);
        } else {
            if (adapter.likes != null || adapter.likes.size() > 0) {
                noDataView.setVisibility(View.GONE);
            }
        }
        adapter.notifyDataSetChanged();
        updateEmptyView(adapter.likes);
    }

    public static final String FAVORITE_SCREEN = "favorite_screen";

    public boolean isBottomBarHidden() {
        // A bottomLayout not yet assigned by onCreateView counts as hidden, and hideBottomBar then
        // does nothing.
        return bottomLayout == null || bottomLayout.getVisibility() != View.VISIBLE;
    }

    public void hideBottomBar() {
        if (bottomLayout != null) {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The swiped row is looked up by event.position through the list and deleted from the DAO by
     * id before being removed from the adapter.
     */
    public void onEventMainThread(SwipeRevealHelper.DragPositionEvent event) {
        if (event != null && adapter != null && listView != null) {
            VideoFavorite like = (VideoFavorite) listView.getItemAtPosition(event.position);
            if (like != null) {
                HistoryDao.deleteFavorite(like.getId());
            }
            adapter.removeItem(like);
            // When the last like is removed, the placeholder is shown and the bar hidden. The edit
            // label becomes icon-only with 16 dp of horizontal padding.
            if (adapter.likes != null && adapter.likes.size() == 0) {
                updateEmptyView(likesList);
                bottomLayout.setVisibility(View.GONE);
                editView.setText("");
                editView.setPadding(DensityUtils.dpToPx(16.0F), 0,
                        DensityUtils.dpToPx(16.0F), 0);
                editView.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.template_account_del_selector, 0, 0, 0);
            }
        }
    }

    /**
     * delete all the favorite
     */
    public void deleteAllLikes() {
        // Each favorite is deleted from storage by id. The adapter then gets a new empty list,
        // while likesList keeps the old reference until the next reload.
        for (VideoFavorite like : adapter.likes) {
            HistoryDao.deleteFavorite(like.getId());
        }
        adapter.likes = new ArrayList<VideoFavorite>();
        adapter.notifyDataSetChanged();
        updateEmptyView(adapter.likes);
        if (adapter.likes != null && adapter.likes.size() == 0) {
            bottomLayout.setVisibility(View.GONE);
            editView.setText("");
            editView.setPadding(DensityUtils.dpToPx(16.0F), 0,
                    DensityUtils.dpToPx(16.0F), 0);
            editView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.template_account_del_selector, 0, 0, 0);
        }
    }
}
