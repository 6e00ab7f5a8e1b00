/*
 * Turns list touch events into swipe-to-reveal gestures on single rows. onTouch dispatches by
 * action. handleDown caches the touched row's views and starts a VelocityTracker. handleMove, once
 * the drag passes touch slop horizontally, cancels the list's own touch and translates the content
 * up to revealWidth. handleUp settles the row open or animates it back, and resetTouch ends the
 * gesture. Tapping an icon runs dismiss, which slides the row out, then collapses its height
 * through listener classes sharing these package-private fields. While a row is open, the next
 * down only closes it.
 */
package com.baidu.dutube.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.tfboysvideos.R;

/**
 * Swipe-to-reveal touch handler for rows of a CustomListView. Rows are looked up by the ids
 * childLayout, leftIcon and rightIcon; swipeMode is a bit set of SwipeFlags.LEFT and RIGHT.
 */
public class SwipeRevealHelper implements View.OnClickListener, View.OnTouchListener {
    /**
     * Milliseconds for the slide-out in dismiss and the slide-back in restoreContent; the height
     * collapse uses its own fixed 15 ms.
     */
    protected long animationDuration = 150;
    /**
     * Set when a drag toward the closed side meets an open row, and cleared once the drag again
     * passes half of revealWidth. If it is still set at the up, handleUp closes the row.
     */
    private boolean dismissPending = false;
    private boolean ignoreTouch;
    /**
     * opened is true while a row stays revealed. touchEnabled goes false during dismiss
     * animations, and onTouch then ignores every event until DismissOnEndListener turns it back
     * on.
     */
    boolean opened = false, touchEnabled = true;
    private float downX, downY;
    int position;
    SwipeListener swipeListener;
    CustomListView listView;
    private VelocityTracker velocityTracker;
    /**
     * itemWidth is the touched row's width captured at the down; it drives handleUp's distance
     * thresholds and the slide-out distance in dismiss.
     */
    private int touchSlop, minFlingVelocity, maxFlingVelocity, itemWidth;
    View contentView, leftIconView, rightIconView, itemView;
    /**
     * revealWidth is the pixel distance used to clamp and settle a swiped row; it stays 0 until
     * setDragDistance is called.
     */
    private int swipeMode, revealWidth = 0;
    /**
     * Slide-out direction for dismiss, set in handleUp; it keeps its old value when an up is
     * neither long enough nor a fling.
     */
    boolean swipedRight = false;
    private boolean swiping;

    /**
     * Without a swipeMode argument the mode stays 0, so no direction test passes: icons are left
     * as they are and moves translate nothing until setDragFlags is called.
     */
    public SwipeRevealHelper(Context context, CustomListView listView) {
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        // Eight times the platform minimum, so slower flicks do not count as flings in handleUp.
        minFlingVelocity = vc.getScaledMinimumFlingVelocity() * 8;
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        this.listView = listView;

    }

    public SwipeRevealHelper(Context context, CustomListView listView, SwipeListener listener) {
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity() * 8;
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        this.listView = listView;
        this.swipeListener = listener;
    }

    public SwipeRevealHelper(Context context, CustomListView listView, SwipeListener listener, int swipeMode) {
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity() * 8;
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        this.listView = listView;
        this.swipeListener = listener;
        this.swipeMode = swipeMode;
    }

    public void setAnimationDuration(long duration) {
        this.animationDuration = duration;
    }

    public void setSwipeListener(SwipeListener listener) {
        this.swipeListener = listener;
    }

    public void setDragDistance(int width) {
        this.revealWidth = width;
    }

    public void setDragFlags(int mode) {
        this.swipeMode = mode;
    }

    // //////////////////////////////////////////////////////////////////////////
    // ////////////////// TOUCH HANDLING
    // //////////////////////////////////

    private boolean handleDown(View v, MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
        position = listView.pointToPosition((int) downX, (int) downY);

        // restoreContent acts on the views cached by the earlier down, that is the open row,
        // wherever this touch lands. The down is consumed and no row is prepared, so this touch
        // cannot start a swipe.
        if (opened) {
            // If user touches while one item is already opened, close it
            cancelListViewTouch(event);
            restoreContent();
            opened = false;
            listView.setInterceptEnabled(opened);
            return true;

        }

        if (position == ListView.INVALID_POSITION) {
            return false;
        } else if (position >= 0
                && listView.getCount() > position && listView.getItemAtPosition(position) == null) {
            return false;
        }

        // getChildAt counts visible children only, so the adapter position is shifted: position 12
        // with first visible 10 is child 2.
        itemView = listView.getChildAt(position - listView.getFirstVisiblePosition());
        if (itemView != null) {
            itemWidth = itemView.getWidth();
            contentView = itemView.findViewById(R.id.childLayout);
            leftIconView = itemView.findViewById(R.id.leftIcon);
            rightIconView = itemView.findViewById(R.id.rightIcon);
            // With BOTH, both blocks run and the RIGHT one runs last, leaving only the right icon
            // visible. Rows need both the leftIcon and rightIcon ids, since both are dereferenced.
            if ((swipeMode & SwipeFlags.LEFT) > 0) {
                leftIconView.setVisibility(View.VISIBLE);
                leftIconView.setOnClickListener(this);
                rightIconView.setVisibility(View.INVISIBLE);
            }
            if ((swipeMode & SwipeFlags.RIGHT) > 0) {
                rightIconView.setVisibility(View.VISIBLE);
                rightIconView.setOnClickListener(this);
                leftIconView.setVisibility(View.INVISIBLE);
            }
            if (contentView == null) {
                return false;
            }
            contentView.setBackgroundResource(R.color.template_color_c1c);
            velocityTracker = VelocityTracker.obtain();
            velocityTracker.addMovement(event);

        } else {
            return false;
        }
        return true;
    }

    private boolean handlePointerDown(View v, MotionEvent event) {
        downX = event.getX();
        downY = event.getY();

        // With a row open, a second finger is claimed only inside the revealed strip; it also
        // moves downX and downY to that finger.
        return opened ? isPointRevealed((int) downX, (int) downY) : false;
    }

    /**
     * LEFT mode tests the strip at the row's left edge, and any other mode the strip at its right
     * edge; both y bounds are exclusive. Example: right 1080 and revealWidth 200 accept x from
     * 881.
     */
    private boolean isPointRevealed(int x, int y) {
        if (itemView != null) {
            if ((swipeMode & SwipeFlags.LEFT) > 0) {
                if (y < itemView.getBottom() && y > itemView.getTop() && x < revealWidth) {
                    return true;
                } else {
                    return false;
                }

            } else {

                if (y < itemView.getBottom() && y > itemView.getTop()
                        && x > itemView.getRight() - revealWidth) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    private boolean handleMove(View v, MotionEvent event) {
        if (velocityTracker == null || itemView == null) {
            return false;
        }
        velocityTracker.addMovement(event);

        // Example with slop 16: deltaX 20 and deltaY 5 start swiping. Once set, swiping stays true
        // until resetTouch even if the finger drifts vertically, and every such move sends the
        // list another cancel.
        float deltaX = event.getX() - downX;
        float deltaY = event.getY() - downY;

        // User enters swipe mode if he moves X far enough and Y not so far
        if (Math.abs(deltaX) > this.touchSlop && Math.abs(deltaY) < this.touchSlop) {
            swiping = true;
            cancelListViewTouch(event);
        }

        if (swiping && contentView != null) {
            // RIGHT mode opens on a leftward drag. The content follows the finger up to
            // revealWidth, then clamps: with 200, deltaX -120 gives -120 and -250 gives -200. With
            // revealWidth 0 the row is marked opened but does not move.
            if ((swipeMode & SwipeFlags.RIGHT) > 0) {
                if (deltaX > 0) {
                    // Swiping to right, and item is opened means we want to
                    // reset it
                    if (opened) {
                        dismissPending = true;
                        ViewHelper.setTranslationX(contentView, 0.0f);
                    }
                } else if (deltaX < 0) {
                    // Object is dragged to left, even beyond the buttons width
                    opened = true;
                    if (Math.abs(deltaX) < revealWidth) {

                        // Past half the width (100 of 200) a pending close is dropped, so dragging
                        // out again after reversing keeps the row open.
                        if (Math.abs(deltaX) > revealWidth / 2) {
                            dismissPending = false;
                        }
                        ViewHelper.setTranslationX(contentView, deltaX);
                    } else {
                        dismissPending = false;
                        ViewHelper.setTranslationX(contentView, -revealWidth);
                    }
                }

            }
            // LEFT mode mirrors this for rightward drags; with BOTH it runs after the RIGHT block,
            // so its translation is applied last.
            if ((swipeMode & SwipeFlags.LEFT) > 0) {
                if (deltaX > 0) {
                    // Object is dragged to right side, even
                    // beyond the buttons width
                    opened = true;
                    if (Math.abs(deltaX) < revealWidth) {

                        if (Math.abs(deltaX) > revealWidth / 2) {
                            dismissPending = false;
                        }
                        ViewHelper.setTranslationX(contentView, deltaX);
                    } else {
                        dismissPending = false;
                        ViewHelper.setTranslationX(contentView, revealWidth);
                    }

                } else {
                    // Not swiping to right, and item is opened means we want to
                    // reset it
                    if (opened) {
                        dismissPending = true;
                        ViewHelper.setTranslationX(contentView, 0.0f);
                    }

                }
            }

            return true;

        }
        return false;

    }

    // Sends a cancel event for the current pointer to the list view
    private void cancelListViewTouch(final MotionEvent currentEvent) {
        MotionEvent cancelEvent = MotionEvent.obtain(currentEvent);
        // The pointer index sits in the action's upper bits; for one finger it is 0, giving plain
        // ACTION_CANCEL. The pooled copy is recycled after use.
        cancelEvent.setAction(MotionEvent.ACTION_CANCEL | (currentEvent.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
        listView.onTouchEvent(cancelEvent);
        cancelEvent.recycle();
    }

    private void handleUp(View v, MotionEvent event) {
        // An up without a swipe, such as a tap, only returns the row to the idle background,
        // hides both icons and ends the touch.
        if (velocityTracker == null || contentView == null || !swiping) {
            if (contentView != null) {

                contentView.setBackgroundResource(R.color.template_color_c1b);
                leftIconView.setVisibility(View.INVISIBLE);
                rightIconView.setVisibility(View.INVISIBLE);
            }
            resetTouch();
            return;
        }

        float deltaX = event.getX() - downX;
        velocityTracker.computeCurrentVelocity(1000);

        float velocityX = Math.abs(velocityTracker.getXVelocity());
        float velocityY = Math.abs(velocityTracker.getYVelocity());

        // On a 1080 px row, a drag over 270 px sets the direction. Otherwise a fling within the
        // velocity limits, more horizontal than vertical, sets it.
        if (Math.abs(deltaX) > itemWidth / 4) {
            swipedRight = deltaX > 0;
        } else if (minFlingVelocity <= velocityX && velocityX <= maxFlingVelocity && velocityY < velocityX) {
            swipedRight = velocityTracker.getXVelocity() > 0;
        }

        // The threshold is an eighth of the width (135 px of 1080). In RIGHT mode a longer
        // rightward drag closes the row; in LEFT mode a longer leftward drag closes it.
        if ((swipeMode & SwipeFlags.RIGHT) > 0 && Math.abs(deltaX) > itemWidth / 8 && deltaX > 0) {
            opened = false;
        }
        if ((swipeMode & SwipeFlags.LEFT) > 0 && Math.abs(deltaX) > itemWidth / 8 && deltaX < 0) {
            opened = false;
        }
        // A pending close overrides the open state and hides both icons at once.
        if (dismissPending) {
            contentView.setBackgroundResource(R.color.template_color_c1b);
            leftIconView.setVisibility(View.INVISIBLE);
            rightIconView.setVisibility(View.INVISIBLE);
            opened = false;
        }

        listView.setInterceptEnabled(opened);
        // A row left open settles at the full reveal width on its side, whatever distance it was
        // released at.
        if (opened) {
            if ((swipeMode & SwipeFlags.RIGHT) > 0 && !dismissPending) {
                ViewHelper.setTranslationX(contentView, -revealWidth);
            }
            if ((swipeMode & SwipeFlags.LEFT) > 0 && !dismissPending) {
                ViewHelper.setTranslationX(contentView, revealWidth);
            }
            contentView.setBackgroundResource(R.color.template_color_c1c);

        } else {
            restoreContent();

        }

        resetTouch();
    }

    public synchronized void dismiss() {
        // Touch stays off through the slide and the collapse, until DismissOnEndListener restores
        // it.
        touchEnabled = false;

        // Slides the whole row its own width toward swipedRight while fading it out;
        // CollapseOnEndListener then shrinks its height.
        ViewPropertyAnimator.animate(itemView).translationX(swipedRight ? itemWidth : -itemWidth).alpha(0.0F).setDuration(animationDuration)
                .setListener(new CollapseOnEndListener(this));
        resetTouch();
    }

    public void close() {

        restoreContent();

        resetTouch();
    }

    private void restoreContent() {
        // ResetOnEndListener hides the icons and restores the c1b background when this slide-back
        // ends.
        ViewPropertyAnimator.animate(contentView).translationX(0.0F).alpha(1.0F).setDuration(animationDuration).setListener(new ResetOnEndListener(this));
    }

    private void resetTouch() {
        // With the tracker null, handleMove ignores moves and handleUp takes its no-swipe path
        // until the next down prepares a row.
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        swiping = false;
        dismissPending = false;
    }

    /**
     * Shrinks the row from its current height to 0 over a fixed 15 ms. HeightUpdateListener
     * applies each value, and DismissOnEndListener puts the original height back.
     */
    void collapseItem(final View view, final int position) {
        ValueAnimator animator;

        final ViewGroup.LayoutParams lp = view.getLayoutParams();
        final int originalHeight = view.getHeight();
        animator = ValueAnimator.ofInt(new int[] {
                originalHeight, 0
        });

        animator.setDuration(15L);
        animator.start();
        animator.addListener(new DismissOnEndListener(this, view, originalHeight));
        animator.addUpdateListener(new HeightUpdateListener(this, lp, view));

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = false;
        // getAction is not masked: ACTION_POINTER_2_DOWN is ACTION_POINTER_DOWN with pointer index
        // 1. Other pointer actions and ACTION_CANCEL fall through, and ACTION_UP always reports
        // false.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (touchEnabled) {
                    handled = handleDown(v, event);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (touchEnabled) {
                    handled = handleMove(v, event);
                }
                break;

            case MotionEvent.ACTION_UP:
                if (touchEnabled) {
                    handleUp(v, event);
                }
                break;
            // Second pointer goes down
            case MotionEvent.ACTION_POINTER_2_DOWN:
                if (touchEnabled) {
                    handled = handlePointerDown(v, event);
                }
                break;

            default:

        }
        return handled;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.leftIcon: {
                dismiss();
            }
                break;

            case R.id.rightIcon: {
                dismiss();
            }

                break;
            default:
                break;
        }

    }

    public class DragPositionEvent {
        public int position;

        public DragPositionEvent(int position) {
            this.position = position;
        }
    }

    public interface SwipeListener {
        public void onRevealed(int position);

        public void onClosed(int position);

        public void onDismissed(int position);
    }

    /**
     * LEFT and RIGHT are bits, and BOTH is their union. A left-to-right drag opens a row in LEFT
     * mode and a right-to-left one in RIGHT mode; vertical drags always scroll the list.
     */
    public static final class SwipeFlags {
        public static int LEFT = 1;
        public static int RIGHT = 2;
        /**
         * BOTH equals LEFT | RIGHT, so every flag test in the helper matches it and both direction
         * blocks run.
         */
        public static int BOTH = 3;
        public static int DEFAULT_REVEAL_DP = 20;
        public static int DRAG_LTR = LEFT;
        public static int DRAG_RTL = RIGHT;
        public static int DRAG_VERTICAL = 4;

    }
}
