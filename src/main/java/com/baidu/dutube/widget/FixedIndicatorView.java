/*
 * Lays out tab containers in a row and draws a sliding underline below the selected tab. A
 * TabAdapter is attached through setAdapter, and a FixedPageListener is registered on it. Pager
 * callbacks (onPageScrolled, onPageSelected) move the underline by changing indicatorLeft and
 * indicatorWidth, which onDraw turns into a rectangle. onLayout resets the underline to the
 * selected tab after each layout. updateSelection marks the selected tab's label as selected.
 * getItemOffset, which sums child widths, gives every horizontal position, so the underline's
 * placement depends on the children's measured widths.
 */
package com.baidu.dutube.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.dutube.util.DensityUtils;
import com.baidu.dutube.util.LocaleManager.LanguageChangeListener;
import com.baidu.dutube.util.ScreenUtils;
import com.tfboysvideos.R;

import java.util.LinkedList;
import java.util.List;

/**
 * FixedIndicatorView
 *
 */
public class FixedIndicatorView extends LinearLayout implements
        LanguageChangeListener ,TabIndicator{

    /**
     * Values accepted by setMode, which applyMode turns into child width and weight settings.
     */
    public static final int MODE_EQUAL = 0;
    public static final int MODE_WRAP = 1;
    public static final int MODE_WRAP_WEIGHTED = 2;

    private static final float DEFAULT_LINE_WIDTH = 1f;
    /**
     * A colour resource id, not a colour value; initPaint passes it to both paints.
     */
    private static final int DEFAULT_COLOR = R.color.white;
    /**
     * In dp. It also sets the underline's thickness, because onDraw uses cornerRadius as the
     * rectangle's height.
     */
    private static final float DEFAULT_RADIUS = 2.5f;

    Context context;
    TabAdapter adapter;
    private Paint linePaint;
    private Paint indicatorPaint;
    private OnPageChangeListener pageChangeListener;
    private float cornerRadius;
    private int screenWidth;
    IndicatorListener tabClickListener;

    /**
     * Starts at -1 and is returned by getCount; no method in this class assigns it.
     */
    int count = -1;

    private float indicatorWidth;
    private int currentWidth;
    private float currentItemWidth;
    private float nextItemWidth;
    private int mode = MODE_EQUAL;
    private int nextPosition;
    private RectF indicatorRect = new RectF();

    private float offsetWithin;

    private int itemOffset = 0;

    /**
     * -1 until updateSelection clamps an index into range.
     */
    private int selectedIndex = -1;

    /**
     * Last fraction from onPageScrolled. onPageSelected reads it to ignore selections that arrive
     * mid-scroll.
     */
    private float positionOffset;

    /**
     * Left edge of the underline in pixels, from this view's left; the pager callbacks and
     * onLayout write it.
     */
    private float indicatorLeft = 0f;

    /**
     * List of tab views.
     */
    List<ViewGroup> tabViews = new LinkedList<ViewGroup>();
    int pendingIndex = -1;

    public FixedIndicatorView(Context context) {
        super(context);
        init(context);
    }

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @SuppressLint("NewApi")
    public FixedIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        screenWidth = ScreenUtils.getScreenWidth();
        // A LinearLayout skips onDraw by default; clearing this flag lets the underline be
        // painted.
        setWillNotDraw(false);
        setWillNotCacheDrawing(false);
        initPaint(DensityUtils.dpToPx(context, DEFAULT_LINE_WIDTH),
                DEFAULT_COLOR);
    }

    private void initPaint(float size, int colorRes) {
        this.cornerRadius = DensityUtils.dpToPx(context,
                DEFAULT_RADIUS);

        linePaint = new Paint();
        linePaint.setStyle(Style.FILL_AND_STROKE);
        linePaint.setStrokeWidth(size);
        linePaint.setColor(colorRes);
        linePaint.setStrokeCap(Cap.ROUND);

        indicatorPaint = new Paint();
        indicatorPaint.setStyle(Style.FILL_AND_STROKE);
        // colorRes is a resource id. indicatorPaint resolves it, but linePaint receives the raw id as
        // a color value.
        indicatorPaint.setColor(getContext().getResources().getColor(colorRes));
        // The bottom padding is captured once here, so onDraw ignores padding changes made later.
        paddingBottom = getPaddingBottom();
    }

    private int paddingBottom;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The rectangle is rebuilt from the current fields on each draw. Example: height 48px,
        // cornerRadius 5px and no bottom padding give a band from y=43 to y=48.
        indicatorRect.setEmpty();
        indicatorRect.left = indicatorLeft;
        indicatorRect.right = indicatorRect.left + indicatorWidth;
        indicatorRect.top = getHeight() - cornerRadius - paddingBottom;
        indicatorRect.bottom = getHeight() - paddingBottom;
        canvas.drawRect(indicatorRect, indicatorPaint);
    }

    View.OnClickListener tabClickHandler = new TabClickHandler(this);

    private PageListener pageListener = new FixedPageListener(this);

    /**
     * set the content view adapter
     *
     * @param adapter adapter
     */
    @Override
    public void setAdapter(TabAdapter adapter) {
        // Detaching from the previous adapter first keeps one FixedPageListener from being
        // registered on two adapters.
        if (this.adapter != null) {
            this.adapter.removePageListener(pageListener);
        }
        this.adapter = adapter;
        // The listener is added before notifyDataChanged is called, so it is in place for whatever
        // that call triggers.
        adapter.addPageListener(pageListener);
        adapter.notifyDataChanged();
    }

    /**
     * @param listener listener
     */
    @Override
    public void setOnTabClickListener(IndicatorListener listener) {
        tabClickListener = listener;
    }

    @Override
    public TabAdapter getAdapter() {
        return this.adapter;
    }

    /**
     * def set current item
     *
     * @param index the index to be set
     */
    @Override
    public void setCurrentItem(int index) {
        updateSelection(index, true);
    }

    /**
     * UpdateSelection
     *
     * @param position position
     * @param notify   notify
     */
    @Override
    public void updateSelection(int position, boolean notify) {
        if (adapter == null) {
            return;
        }

        // Out-of-range positions are clamped. With 5 tabs, -2 becomes 0 and 7 becomes 4.
        if (position < 0) {
            position = 0;
        } else if (position > adapter.getCount() - 1) {
            position = adapter.getCount() - 1;
        }
        selectedIndex = position;

        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // Each child is expected to be a ViewGroup whose first child contains a TextView with
            // id video_category_name; any other structure fails the casts.
            ViewGroup tabContainer = (ViewGroup) getChildAt(i);
            View tabView = tabContainer.getChildAt(0);

            TextView view = (TextView) tabView.findViewById(R.id.video_category_name);
            // Only the tab at the clamped position is marked selected; every other tab is cleared.
            view.setSelected(i == position);
            view.invalidate();
        }
    }

    @Override
    public int getCurrentItem() {
        return selectedIndex;
    }

    /**
     * @param mode mode
     */
    public void setMode(int mode) {
        this.mode = mode;
        applyMode();
    }

    public int getMode() {
        return this.mode;
    }

    final void applyMode() {
        int count = getChildCount();

        switch (mode) {
            // Width 0 with weight 1 splits the row equally among all tabs.
            case MODE_EQUAL:
                for (int i = 0; i < count; i++) {
                    View view = getChildAt(i);
                    LayoutParams lp = (LayoutParams) view.getLayoutParams();
                    lp.width = 0;
                    lp.weight = 1;
                    view.setLayoutParams(lp);
                }
                break;
            // Each tab gets its content width plus an equal share of any leftover space.
            case MODE_WRAP:
                for (int i = 0; i < count; i++) {
                    View view = getChildAt(i);
                    LayoutParams lp = (LayoutParams) view.getLayoutParams();
                    lp.width = LayoutParams.WRAP_CONTENT;
                    lp.weight = 1;
                    view.setLayoutParams(lp);
                }
                break;
            // Weight 0 leaves each tab at exactly its content width.
            case MODE_WRAP_WEIGHTED:
                for (int i = 0; i < count; i++) {
                    View view = getChildAt(i);
                    LayoutParams lp = (LayoutParams) view.getLayoutParams();
                    lp.width = LayoutParams.WRAP_CONTENT;
                    lp.weight = 0;
                    view.setLayoutParams(lp);
                }
                break;
        }
    }

    @Override
    protected void measureChildren(int widthMeasureSpec, int heightMeasureSpec) {
        super.measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // When the row is narrower than the screen, every child is set to an equal share. Example:
        // a 1080px screen and 4 tabs give 270px each. With no children the loop does not run.
        if (getMeasuredWidth() < screenWidth) {
            int count = getChildCount();
            int width = (int) (1f * screenWidth / count);
            for (int i = 0; i < count; i++) {
                View view = getChildAt(i);
                LayoutParams lp = (LayoutParams) view.getLayoutParams();
                lp.width = width;
                view.setLayoutParams(lp);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        // Stored before the early return so onPageSelected can see a mid-scroll fraction even when
        // the underline is not moved.
        this.positionOffset = positionOffset;
        // Stops when the last page has no next child to read, or when the pager reports no
        // movement.
        if ((position == (getChildCount() - 1)) || positionOffset == 0f
                || positionOffsetPixels == 0) {
            return;
        }

        // Scrolling forward from the selected tab: the width blends toward the next tab's width,
        // and the left edge moves through the current tab. Example: widths 100 and 150 at offset
        // 0.4 give width 120 and left edge itemOffset+40.
        if (selectedIndex == position) {
            nextPosition = position + 1;
            currentWidth = getChildAt(position).getWidth();

            currentItemWidth = currentWidth;
            nextItemWidth = getChildAt(nextPosition).getWidth();

            offsetWithin = currentWidth * positionOffset;
            float offset = nextItemWidth - currentItemWidth;
            indicatorWidth = currentItemWidth + offset * positionOffset;
            itemOffset = getItemOffset(position);
            // Near the end of the scroll, the underline snaps to the next tab's start rather than
            // stopping just short of it.
            if (positionOffset >= 0.99f) {
                itemOffset = getItemOffset(position + 1);
                offsetWithin = 0f;
            }

            indicatorLeft = itemOffset + offsetWithin;

        } else if (selectedIndex > position) {
            nextPosition = position + 1;
            itemOffset = getItemOffset(position);

            currentWidth = getChildAt(position).getWidth();
            currentItemWidth = currentWidth;
            nextItemWidth = getChildAt(nextPosition).getWidth();
            offsetWithin = currentWidth * positionOffset;
            float offset = nextItemWidth - currentItemWidth;
            indicatorWidth = currentItemWidth + offset * positionOffset;
            indicatorLeft = itemOffset + offsetWithin;

        }
        invalidate();

    }

    @Override
    public void onPageSelected(int position) {
        // Selections that arrive while a scroll is between about 0.1% and 99.9% are ignored; the
        // scroll callbacks are positioning the underline then.
        if (positionOffset < 0.999f && positionOffset > 0.001f) {
            return;
        }
        if (getChildCount() <= position) {
            return;
        }

        int currentWidth = getChildAt(position).getWidth();
        int currentItemOffset = getItemOffset(position);

        // The indicator is reset when the width or the offset differs from the current values.
        if (currentWidth != currentItemWidth
                || currentItemOffset != indicatorLeft) {
            currentItemWidth = currentWidth;

            indicatorWidth = currentItemWidth;
            indicatorLeft = currentItemOffset;
            post(new TabLayoutRunnable(this));
        }

    }

    /**
     * @param position position
     */
    public void selectItem(int position) {
        updateSelection(position, true);
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.pageChangeListener = listener;

    }

    @Override
    public View getTabView(int index) {
        // Bounds come from the adapter's count, so an adapter must be set before this is called.
        if (index < 0 || index > adapter.getCount() - 1) {
            return null;
        }
        ViewGroup tabContainer = (ViewGroup) getChildAt(index);
        return tabContainer.getChildAt(0);
    }

    @Override
    public IndicatorListener getOnTabClickListener() {
        return this.tabClickListener;
    }

    @Override
    public OnPageChangeListener getPageListener() {
        return this.pageChangeListener;
    }

    @Override
    public int getCount() {
        return this.count;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getChildCount() == 0) {
            return;
        }
        // After each layout, the underline moves to the selected tab with that tab's full width,
        // discarding any partial scroll offset.
        currentItemWidth = getChildAt(selectedIndex).getWidth();
        indicatorLeft = getItemOffset(selectedIndex);
        offsetWithin = 0f;

        indicatorWidth = currentItemWidth;

    }

    /**
     * Sum of the widths of all children before position. Example: widths 100, 150 and 120 give 250
     * for position 2.
     */
    private int getItemOffset(int position) {
        if (position == 0) {
            return 0;
        }
        int offset = 0;
        for (int i = 0; i < position; i++) {
            offset += getChildAt(i).getWidth();
        }
        return offset;
    }

    @Override
    public void onLanguageChanged() {
    }

}
