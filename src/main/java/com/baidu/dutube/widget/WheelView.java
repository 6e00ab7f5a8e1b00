package com.baidu.dutube.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.dutube.util.DensityUtils;
import com.tfboysvideos.R;

import java.util.List;

/**
 * A vertical picker: the items scroll past a middle row, with offset empty rows above and below
 * them, and the item that settles in the middle row is the selected one. Indexes are 0-based over
 * the items, without the empty rows.
 */
public class WheelView extends ScrollView {

    private final LinearLayout rows;
    private final int itemHeight;
    private int offset;
    private int itemCount;
    private int selectedIndex;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        // Each row is 40 dp tall, and the view's height and every scroll position are multiples of
        // this.
        itemHeight = DensityUtils.dpToPx(context, 40f);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows);
    }

    /**
     * Sets the number of empty rows above and below the items; call before setItems.
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItems(List<String> items) {
        rows.removeAllViews();
        itemCount = items.size();
        // The offset blank rows above and below let the first and last item scroll into the middle
        // row.
        for (int i = 0; i < offset; i++) {
            addRow("");
        }
        for (String item : items) {
            addRow(item);
        }
        for (int i = 0; i < offset; i++) {
            addRow("");
        }
        // Replacing the items always resets the selection to the first item.
        setSelection(0);
    }

    private void addRow(String text) {
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        row.setTextSize(16);
        rows.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                itemHeight));
    }

    public void setSelection(int index) {
        // The index is clamped to 0..itemCount-1. With no items the upper bound is -1, and max
        // turns it into 0.
        selectedIndex = Math.max(0, Math.min(index, itemCount - 1));
        // Scrolling down index rows puts item index in the middle row. For example, index 3
        // scrolls 3 row heights.
        scrollTo(0, selectedIndex * itemHeight);
        highlight();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Row i holds item i - offset, so the selected item's row is selectedIndex + offset.
     */
    private void highlight() {
        for (int i = 0; i < rows.getChildCount(); i++) {
            ((TextView) rows.getChildAt(i)).setTextColor(getResources().getColor(
                    i == selectedIndex + offset ? R.color.text_primary : R.color.text_secondary));
        }
    }

    /**
     * The parent's height is ignored. For example, offset 2 gives 5 rows, which is 200 dp.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The middle row and offset rows on each side of it.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // ScrollView clamps scrollTo to the child's size, so a scroll set before layout can be
        // lost; this repeats it once the sizes are known.
        scrollTo(0, selectedIndex * itemHeight);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // This picks the nearest row. For example, t 70 with 40 px rows rounds 1.75 to 2, and the
        // result is clamped to the item range.
        int index = Math.max(0, Math.min(Math.round((float) t / itemHeight), itemCount - 1));
        // Colours are redrawn only when the selected item changes, not on every scrolled pixel.
        if (index != selectedIndex) {
            selectedIndex = index;
            highlight();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // The wheel settles with the selected item in the middle row.
            smoothScrollTo(0, selectedIndex * itemHeight);
        }
        return handled;
    }
}
