/*
 * Shows the locally stored watch history as a list with swipe-to-delete, a delete-all bottom bar
 * and an empty-state placeholder. onCreateView loads entries from HistoryDao and hands the same
 * list to a HistoryAdapter. It also wires a SwipeRevealHelper into the list, and the helper's
 * DragPositionEvent comes back through an onEventMainThread handler that removes the swiped row
 * from storage and from the adapter. Tapping the edit label slides the bottom bar in, and its
 * delete button clears every adapter entry from storage. Tapping the title posts ReturnToMeEvent,
 * whose handler here re-posts MeFragment events on NetworkManager's bus, while ReloadListsEvent
 * rebuilds the adapter from fresh DAO data.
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

import com.baidu.dutube.adapter.HistoryAdapter;
import com.baidu.dutube.base.BaseFragment;
import com.baidu.dutube.data.dao.HistoryDao;
import com.baidu.dutube.data.model.VideoHistory;
import com.baidu.dutube.event.NetworkManager;
import com.baidu.dutube.main.MainApplication;
import com.baidu.dutube.util.Analytics;
import com.baidu.dutube.util.DensityUtils;
import com.baidu.dutube.util.LocaleManager;
import com.baidu.dutube.util.ViewUtils;
import com.baidu.dutube.widget.CustomListView;
import com.baidu.dutube.widget.SwipeRevealHelper;
import com.baidu.dutube.widget.SwipeRevealHelper.SwipeFlags;
import com.nineoldandroids.animation.ValueAnimator;
import com.tfboysvideos.R;

import java.util.ArrayList;
import java.util.List;

public class HistoryFragment extends BaseFragment implements OnClickListener {
    
    public static final String CATEGORY_ID_KEY = "video_category_id";
    
    public static final String CATEGORY_NAME_KEY = "video_category_name";

    public static final String FAVORITE_KEY = "video_favority";

    private String tag = getClass().getSimpleName();

    private TextView editView;
    
    private View noDataView;
    
    private ImageView noImageView;
    
    private TextView noTextView;
    
    HistoryAdapter adapter;
    
    public Button deleteButton;
    
    private View mainLayout;
    
    private CustomListView listView;
    
    private TextView titleView;

    private List<VideoHistory> historyList;

    private SwipeRevealHelper.SwipeListener dragCallback;

    private SwipeRevealHelper dragHelper;
    
    /**
     * Analytics category passed to Analytics.trackEvent when the delete button is tapped.
     */
    public static final String HISTORY_DETAILS = "his_details";
    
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

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Inflated with attachToRoot false, as a Fragment's view must be; the container only
        // supplies layout parameters. LikesFragment inflates the same layout.
        View view = inflater.inflate(R.layout.historys_video, container, false);
        ViewUtils.applyTopInset(view, 0);
        mainLayout = view.findViewById(R.id.main_layout);
        editView = (TextView) view.findViewById(R.id.edit);
        noImageView = (ImageView) view.findViewById(R.id.no_image);
        noTextView = (TextView) view.findViewById(R.id.no_txt);
        noDataView = view.findViewById(R.id.no_data);
        noImageView.setImageResource(R.drawable.template_history_empty);
        noTextView.setText(R.string.no_history);
        deleteButton = (Button) view.findViewById(R.id.delete_btn);
        cancelButton = (Button) view.findViewById(R.id.cancel_btn);
        bottomLayout = (RelativeLayout) view.findViewById(R.id.history_bottom_layout);
        bottomDelAllLayout = (LinearLayout) view.findViewById(R.id.bottom_delall_layout);
        // The bar starts hidden; tapping the edit label shows it, and tapping the bar itself hides
        // it again through onClick.
        bottomLayout.setVisibility(View.GONE);
        bottomLayout.setOnClickListener(this);
        listView = (CustomListView) view.findViewById(R.id.me_list);
        titleView = (TextView) view.findViewById(R.id.me_title);
        titleView.setText(MainApplication.context.getString(R.string.history));
        deleteButton.setOnClickListener(this);
        titleView.setOnClickListener(this);
        editView.setOnClickListener(this);
        
        // historyList and the adapter start out referring to the same list object, and the swipe
        // handler later reads historyList to decide on the empty view.
        historyList = HistoryDao.getHistories();
        updateEmptyView(historyList);
        adapter = new HistoryAdapter(historyList, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new HistoryItemClickListener(this));
        // Direction flags are bit flags: Arabic locales get right-to-left dragging and others
        // left-to-right, each OR'd with vertical dragging.
        dragHelper = new SwipeRevealHelper(context, listView, dragCallback);
        dragHelper.setDragDistance((int) activity.getResources().getDimension(
                R.dimen.template_listitem_drag_distance));
        dragHelper.setDragFlags(
                (LocaleManager.isCurrentArabic() ? SwipeFlags.DRAG_RTL
                : SwipeFlags.DRAG_LTR) | SwipeFlags.DRAG_VERTICAL);
        // The helper gets the list's touches through CustomListView's intercept hook, not through
        // setOnTouchListener as in LikesFragment.
        listView.setInterceptTouchListener(dragHelper);
        cancelButton.setOnClickListener(new HistoryCancelClickListener(this));
        
        return view;
    }

    /**
     * To determine if the data is empty
     */
    private void updateEmptyView(List<VideoHistory> datas) {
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
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Starts true; animateBottomBar sets it false before each run.
     */
    boolean animationEnded = true;

    /**
     * Views are matched by identity, except the bottom bar, which is matched by id. The edit
     * branch does nothing when the adapter has no entries, so an empty list never shows the bar.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.history_bottom_layout) {
            bottomLayout.setVisibility(View.GONE);
        } else if (view == titleView) {
            eventBus.post(new ReturnToMeEvent());
        } else if (view == editView) {
            if (adapter.entries.size() > 0) {
                bottomLayout.setVisibility(View.VISIBLE);
                animateBottomBar(true);
            }
        } else if (view == deleteButton) {
            Analytics.trackEvent(HISTORY_DETAILS, "delete", "");
             deleteAllHistory();
        } 
    }

    public static class ReturnToMeEvent {
    }

    /**
     * The animationEnded flag is cleared before the bar animation starts; the listeners receive this
     * fragment and the show flag.
     */
    private void animateBottomBar(boolean show) {
        animationEnded = false;
        ValueAnimator animator;
        if (show) {
            // Showing animates an int from 0 up to 102 dp converted to pixels by DensityUtils;
            // hiding runs the same range in reverse, both over 500 ms.
            animator = ValueAnimator.ofInt(new int[] {
                    0, DensityUtils.dpToPx(102.0F)
            });
        } else {
            animator = ValueAnimator.ofInt(new int[] {
                    DensityUtils.dpToPx(102.0F), 0
            });
        }
        animator.setDuration(500L);
        // The update listener receives each animated value; applying it to the layout happens
        // inside BottomBarAnimationListener.
        animator.addUpdateListener(new BottomBarAnimationListener(this));
        animator.addListener(new BottomBarAnimationEndListener(this, show));
        animator.start();
    }

    /**
     * Selected state maps to the "cancel" label, unselected to "select all", so the text tracks
     * whatever toggles the button's selection.
     */
    public void updateSelectButton() {
        if (cancelButton.isSelected()) {
            cancelButton.setText(getResources().getString(R.string.cancel));
        } else {
            cancelButton.setText(getResources().getString(R.string.select_all));
        }
    }
    
    /**
     * GONE and INVISIBLE both count as hidden.
     */
    public boolean isBottomBarHidden() {
        return bottomLayout.getVisibility() != View.VISIBLE;
    }

    public void hideBottomBar() {
        bottomLayout.setVisibility(View.GONE);
    }
    
    /**
     * Runs when the swipe helper reports a dragged row. The row is looked up by event.position
     * through the list, so the position is in list coordinates, and it is deleted from the DAO by
     * id before being removed from the adapter.
     */
    public void onEventMainThread(SwipeRevealHelper.DragPositionEvent event) {
        if (event != null && listView != null && adapter != null) {

            VideoHistory entry = (VideoHistory) listView.getItemAtPosition(event.position);
            if (entry != null) {
                HistoryDao.deleteHistory(entry.getId());
            }
            adapter.removeEntry(entry);
            // Once the last entry is gone, the placeholder is shown and the bar hidden. The edit
            // label also loses its text and instead shows the delete icon with 16 dp of horizontal
            // padding.
            if (adapter.entries != null && adapter.entries.size() == 0) {
                updateEmptyView(historyList);
                bottomLayout.setVisibility(View.GONE);
                editView.setText("");
                editView.setPadding(DensityUtils.dpToPx(16.0F), 0,
                        DensityUtils.dpToPx(16.0F), 0);
                editView.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.template_account_del_selector, 0, 0, 0);
            }
        }
    }

    private Button cancelButton;

    RelativeLayout bottomLayout;
    
    LinearLayout bottomDelAllLayout;
    
    /**
     * delete all the history	
     */
    public void deleteAllHistory() {
        // Each entry is deleted from storage one id at a time before the adapter's list is
        // replaced with a new empty one; historyList keeps referring to the previous list.
        for (VideoHistory entry : adapter.entries) {
            HistoryDao.deleteHistory(entry.getId());
        }
        adapter.entries = new ArrayList<VideoHistory>();
        adapter.notifyDataSetChanged();
        updateEmptyView(adapter.entries);
        // Resets the edit label to its icon-only look in the same way the swipe handler does when
        // the list empties.
        if (adapter.entries != null && adapter.entries.size() == 0) {
            bottomLayout.setVisibility(View.GONE);
            editView.setText("");
            editView.setPadding(DensityUtils.dpToPx(16.0F), 0,
                    DensityUtils.dpToPx(16.0F), 0);
            editView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.template_account_del_selector, 0, 0, 0);
        }
    }
    
    /**
     * Builds a new adapter over freshly loaded histories and sets it on the list, so later swipes,
     * edit taps and delete-all act on this new adapter.
     */
    public void onEventMainThread(MeFragment.ReloadListsEvent event) {
        historyList = HistoryDao.getHistories();
        adapter = new HistoryAdapter(historyList, this);
        adapter.entries = historyList;
        if (adapter.entries == null || adapter.entries.size() == 0) {
            noDataView.setVisibility(View.VISIBLE);
        } else {
            if (adapter.entries != null || adapter.entries.size() > 0) {
                noDataView.setVisibility(View.GONE);
            }
        }
        listView.setAdapter(adapter);
        updateEmptyView(adapter.entries);

    }

    public static final String HISTORY_SCREEN = "history_screen";

    /**
     * Posts HistoryOpenEvent with enabled set to true, then RefreshEvent, on NetworkManager's bus,
     * in that order.
     */
    public void onEventMainThread(ReturnToMeEvent event) {
        MeFragment.HistoryOpenEvent e = new MeFragment.HistoryOpenEvent();
        e.enabled = true;
        NetworkManager.getInstance().getEventBus().post(e);
        MeFragment. RefreshEvent refresh = new MeFragment.RefreshEvent();
        NetworkManager.getInstance().getEventBus().post(refresh);
    }

}
