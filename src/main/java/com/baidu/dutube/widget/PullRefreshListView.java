package com.baidu.dutube.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.baidu.dutube.util.DensityUtils;

/**
 * A list with a refresh header whose height follows a pull down from the top, and a load-more
 * footer that asks for the next page once the list is scrolled to its end. The header is row 0,
 * so the adapter's rows start at position 1.
 */
public class PullRefreshListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Refresh and load-more requests go to this listener.
     */
    public interface OnRefreshListener {
        public void onRefresh();

        public void onLoadMore();
    }

    /** The header moves by half the distance of the finger. */
    private static final float PULL_RATIO = 2f;

    /** The header's content; a pull beyond its height starts a refresh. */
    View headerView;
    /**
     * Stays 0 until measured; while 0, a released pull only collapses the header and onLayout
     * keeps registering heightListener.
     */
    int headerHeight;
    private final View headerBox;
    private final View footerView;
    private final HeaderHeightListener heightListener = new HeaderHeightListener(this);
    private OnRefreshListener refreshListener;
    private OnScrollListener scrollListener;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    /**
     * -1 means no down was seen, so the next move counts as a zero-pixel pull.
     */
    private float lastY = -1;

    public PullRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = DensityUtils.dpToPx(context, 48f);
        headerView = new ProgressBar(context);
        headerView.setOnClickListener(new RefreshClickListener(this));
        FrameLayout box = new FrameLayout(context);
        // Anchored to the bottom, so the spinner's lower edge shows first as the box grows.
        box.addView(headerView, new FrameLayout.LayoutParams(size, size,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        LinearLayout header = new LinearLayout(context);
        // The box starts at height 0; its height is the pull distance shown.
        header.addView(box, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        headerBox = box;
        // Not selectable, so the header takes no item clicks while holding position 0.
        addHeaderView(header, null, false);

        footerView = new ProgressBar(context);
        LinearLayout footer = new LinearLayout(context);
        footer.setGravity(Gravity.CENTER);
        footer.addView(footerView, new LinearLayout.LayoutParams(size, size));
        addFooterView(footer, null, false);
        // The override below stores other listeners instead, so this list keeps getting scroll
        // events and forwards them.
        super.setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        footerView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the header and asks the listener for fresh items, unless a refresh is running.
     */
    public void refresh() {
        if (!refreshEnabled || refreshing || refreshListener == null) {
            return;
        }
        refreshing = true;
        setHeaderVisibleHeight(headerHeight);
        // Scrolls to the header so the spinner is in view.
        setSelection(0);
        refreshListener.onRefresh();
    }

    /**
     * Collapses the header whether or not a refresh was running.
     */
    public void stopRefresh() {
        refreshing = false;
        setHeaderVisibleHeight(0);
    }

    public void stopLoadMore() {
        loadingMore = false;
    }

    /**
     * Ends the refresh or load-more that the new items answer.
     */
    public void onLoadComplete() {
        stopRefresh();
        stopLoadMore();
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // The footer is in view: the last page is shown, so the next one is asked for.
        if (loadMoreEnabled && !loadingMore && !refreshing && refreshListener != null
                && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // Set before the callback so further scroll events cannot ask again; stopLoadMore or
            // onLoadComplete clears it. Header and footer alone never count as content.
            loadingMore = true;
            refreshListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = lastY < 0 ? 0 : ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The header's current height is the pull so far.
                int visible = headerBox.getLayoutParams().height;
                if (refreshEnabled && !refreshing && getFirstVisiblePosition() == 0
                        && (visible > 0 || deltaY > 0)) {
                    // A 100 px finger move adds 50 px; a push up shrinks the header, clamped at 0.
                    setHeaderVisibleHeight((int) (visible + deltaY / PULL_RATIO));
                    // While the header is pulled, the list neither scrolls nor takes a tap.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                int pulled = headerBox.getLayoutParams().height;
                if (!refreshing && pulled > 0) {
                    // Reaching the full header height starts a refresh; a shorter pull springs
                    // back.
                    if (headerHeight > 0 && pulled >= headerHeight) {
                        refresh();
                    } else {
                        setHeaderVisibleHeight(0);
                    }
                }
                break;
            default:
                break;
        }
        // Up and cancel still reach the list so it ends its own gesture.
        return super.onTouchEvent(ev);
    }

    private void setHeaderVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = headerBox.getLayoutParams();
        lp.height = Math.max(height, 0);
        headerBox.setLayoutParams(lp);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The header has no height until the list has been laid out while shown.
        if (headerHeight == 0) {
            getViewTreeObserver().addOnGlobalLayoutListener(heightListener);
        }
    }
}
