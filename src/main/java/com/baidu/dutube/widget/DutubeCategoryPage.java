package com.baidu.dutube.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.baidu.dutube.adapter.VideoListAdapter;
import com.baidu.dutube.data.model.Category;
import com.baidu.dutube.data.model.VideoFavorite;
import com.baidu.dutube.data.model.VideoInfo;
import com.baidu.dutube.event.NetworkManager;
import com.baidu.dutube.fragment.MainViewHandler;
import com.baidu.dutube.request.VideoListRequestHandler;
import com.baidu.dutube.util.ListData;

import java.util.List;

/**
 * The page of one category's videos on the home screen: a pull-refresh list that asks for the
 * category's pages (ListData merges them and hands them back), tells the home screen when the list
 * is scrolled (ScrollOffsetEvent) and how many videos a refresh brought (ScrollState).
 */
public class DutubeCategoryPage extends FrameLayout implements ListData.DataListener,
        PullRefreshListView.OnRefreshListener, AbsListView.OnScrollListener {

    /**
     * Also the test for the last page: a page with fewer videos turns load-more off.
     */
    static final int PAGE_SIZE = 10;

    /** A page shown again after this long since its first page came loads it again. */
    static final long STALE_MILLIS = 10 * 60 * 1000L;

    /** The "N new videos" notice shows this long after a refresh. */
    static final long NOTICE_DELAY_MILLIS = 300;

    private final PullRefreshListView listView;
    private VideoListAdapter adapter;
    private Category category;
    private int nextPage;
    private long loadedTime;
    private int firstVisible;

    public DutubeCategoryPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new PullRefreshListView(context, null);
        listView.setOnRefreshListener(this);
        listView.setOnScrollListener(this);
        // Load-more stays off until a full first page has arrived.
        listView.setLoadMoreEnabled(false);
        addView(listView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows the category's list; a page that showed another category lets that one go.
     */
    public void setCategory(Category category) {
        // The same category keeps its list and registration. category must not be null.
        if (category.equals(this.category)) {
            return;
        }
        if (this.category != null) {
            // This drops the old category's videos and every listener of it, not only this page.
            ListData.GlobalState.release(this.category.idNumber);
        }
        this.category = category;
        // nextPage 0 and loadedTime 0 make the next load or staleness check fetch the first page
        // again.
        nextPage = 0;
        loadedTime = 0;
        adapter = new VideoListAdapter(category, "common_category", "common_category");
        // A series starts with the row of its episodes.
        if (category.dramaCount > 0) {
            adapter.reset();
        }
        // Registered before any request, so the first reply finds this page.
        ListData.GlobalState.registerListener(category.idNumber, this);
        listView.setAdapter(adapter);
    }

    public Category getCategory() {
        return category;
    }

    /**
     * Loads the first page now when asked to (a new category); any other page loads when shown.
     */
    public void loadCategoryData(boolean now) {
        // loadedTime 0 means no first page has arrived since setCategory.
        if (now && loadedTime == 0) {
            refresh();
        }
    }

    public void refreshIfStale() {
        // With loadedTime 0 the gap is the whole clock, so a page never loaded always refreshes.
        if (System.currentTimeMillis() - loadedTime > STALE_MILLIS) {
            refresh();
        }
    }

    /**
     * Loads the first page again, showing the list's refresh header meanwhile.
     */
    public void refresh() {
        listView.refresh();
    }

    @Override
    public void onRefresh() {
        load(0);
    }

    @Override
    public void onLoadMore() {
        load(nextPage);
    }

    private void load(int page) {
        // ListData merges the reply and hands it back through setItems.
        NetworkManager.getInstance().getEventBus().post(new VideoListRequestHandler.VideoListRequest(
                this, null, category.idNumber, page, PAGE_SIZE));
    }

    @Override
    public void setItems(List<VideoInfo> items, ListData.LoadResult result) {
        // Stops the refresh or load-more indicator, also after a failure.
        listView.onLoadComplete();
        if (result.success) {
            // A refresh sets 1, and each later page adds one: pages 0, 1 and 2 leave nextPage at
            // 3.
            nextPage = result.isRefresh ? 1 : nextPage + 1;
            // A short page is the last one.
            listView.setLoadMoreEnabled(result.count >= PAGE_SIZE);
            if (result.isRefresh) {
                loadedTime = System.currentTimeMillis();
                MainViewHandler.ScrollState state = new MainViewHandler.ScrollState(category.idNumber);
                // Only videos the old list did not hold are counted, so a refresh with nothing new
                // posts 0.
                state.updateCount = result.newCount;
                state.delayMillis = NOTICE_DELAY_MILLIS;
                state.show = true;
                NetworkManager.getInstance().getEventBus().post(state);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void updateFavorite(String id, boolean isFavorite, VideoFavorite video) {
        // The adapter redraws the star itself.
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // onScroll fires on every small movement. An event is posted only when the first visible
        // row changes.
        if (firstVisibleItem != firstVisible) {
            ScrollOffsetEvent event = new ScrollOffsetEvent();
            // Old row minus new row: going from row 5 to row 7 posts -2, and going back from 7 to
            // 5 posts 2.
            event.offset = firstVisible - firstVisibleItem;
            firstVisible = firstVisibleItem;
            NetworkManager.getInstance().getEventBus().post(event);
        }
    }

    /**
     * The list was scrolled by offset rows: below 0 on towards its end (the header and the bottom
     * bar hide), above 0 back (they show again).
     */
    public static class ScrollOffsetEvent {
        public int offset;
    }

    /**
     * A swipe: direction below 0 hides the title bar, above 0 shows it again.
     */
    public static class SwipeEvent {
        public int direction;
    }
}
