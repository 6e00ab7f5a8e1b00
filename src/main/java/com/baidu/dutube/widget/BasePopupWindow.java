/*
 * Wraps a PopupWindow tied to an anchor view. The constructor builds the window, installs
 * PopupTouchInterceptor so that outside touches close it, and calls the init hook. Callers then
 * supply content through setContentView and may call setBackground. Every show method first runs
 * prepareWindow (hook, background, wrap-content size, focus, PopupKeyListener), then picks an
 * animation style and displays the window. The two listener classes reach popupWindow and
 * menuPressed directly. setContentView must come before any show call, or prepareWindow throws.
 */
package com.baidu.dutube.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.tfboysvideos.R;

public class BasePopupWindow {
    private final WindowManager windowManager;
    private View contentView;
    private Drawable background = null;
    /**
     * Both are read only by showCenteredWithOffset: bottomAnimation by default, and topAnimation
     * when the popup has to go below the anchor.
     */
    private int topAnimation = R.style.Animations_GrowFromTop;
    private int bottomAnimation = R.style.Animations_GrowFromBottom;
    protected View anchor;
    final PopupWindow popupWindow;
    /**
     * PopupKeyListener toggles this: one MENU key event sets it, and the next dismisses the window
     * and clears it.
     */
    boolean menuPressed;

    public BasePopupWindow(View anchor) {
        this.anchor = anchor;
        popupWindow = new PopupWindow(anchor.getContext());
        popupWindow.setTouchInterceptor(new PopupTouchInterceptor(this));
        windowManager = (WindowManager) this.anchor.getContext().getSystemService(Context.WINDOW_SERVICE);
        // Runs after popupWindow and windowManager are assigned, so an override may use them, but
        // a subclass's own field initializers have not run yet.
        init();
    }

    protected void init() {

    }

    protected void onPrepare() {

    }

    private void prepareWindow() {

        if (contentView == null) {
            throw new IllegalStateException("setContentView was not called with a view to display.");
        }
        onPrepare();
        // With no caller background, an empty BitmapDrawable is installed so the window always has
        // a background drawable. On older platform versions PopupWindow needs one to close on
        // outside touches.
        if (background == null) {
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        } else {
            popupWindow.setBackgroundDrawable(background);

        }
        popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(contentView);
        // Focusable in touch mode so the content can receive key events, which PopupKeyListener
        // needs in order to see MENU presses.
        contentView.setFocusableInTouchMode(true);
        contentView.setOnKeyListener(new PopupKeyListener(this));

    }

    public void setBackground(Drawable background) {
        this.background = background;

    }

    public void setContentView(View contentView) {
        this.contentView = contentView;

        popupWindow.setContentView(this.contentView);

    }

    public void setContentView(int id) {
        LayoutInflater inflator = (LayoutInflater) anchor.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        setContentView(inflator.inflate(id, null));
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {

        popupWindow.setOnDismissListener(listener);
    }

    public void show() {

        showDropDown(0, 0);
    }

    public void showDropDown(int xOffset, int yOffset) {

        prepareWindow();
        popupWindow.setAnimationStyle(R.style.Animations_GrowFromBottom);

        popupWindow.showAsDropDown(anchor, xOffset, yOffset);

    }

    public void showAtLocation(int gravity, int xOffset, int yOffset) {

        prepareWindow();

        // NO_GRAVITY keeps absolute offsets with the grow-from-bottom style. TOP is swapped for
        // NO_GRAVITY with the pop-down style, so its offsets are absolute too. Any other gravity,
        // such as CENTER, is passed on with the centered pop-down style.
        if (gravity == Gravity.NO_GRAVITY) {
            popupWindow.setAnimationStyle(R.style.Animations_GrowFromBottom);
        } else if (gravity == Gravity.TOP) {
            gravity = Gravity.NO_GRAVITY;
            popupWindow.setAnimationStyle(R.style.Animations_PopDownMenu);
        } else {

            popupWindow.setAnimationStyle(R.style.Animations_PopDownMenu_Center);
        }
        popupWindow.showAtLocation(anchor, gravity, xOffset, yOffset);

    }

    public void showDropDownFromTop(int xOffset, int yOffset) {

        prepareWindow();
        popupWindow.setAnimationStyle(R.style.Animations_GrowFromTop);

        popupWindow.showAsDropDown(anchor, xOffset, yOffset);

    }

    public void showAtLeft(int xOffset, int yOffset) {

        prepareWindow();
        popupWindow.setAnimationStyle(R.style.Animations_PopDownMenuFromLeft);
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xOffset, yOffset);

    }

    public void showCentered() {

        showCenteredWithOffset(0, 0);

    }

    public void showCenteredWithOffset(int xOffset, int yOffset) {

        prepareWindow();
        // Example: a 1080-wide screen and 400-wide content give xPos = 340 + xOffset. With the
        // anchor top at 800 and content 300 tall, yPos = 500 + yOffset, just above the anchor.
        // With the top at 100 the content does not fit above, so it goes at the anchor's bottom
        // with topAnimation.
        int[] location = new int[2];
        popupWindow.setAnimationStyle(bottomAnimation);

        anchor.getLocationOnScreen(location);

        Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1]
                + anchor.getHeight());

        // Measure the view
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The content has not been laid out yet, so measuring with UNSPECIFIED specs yields its
        // preferred size.
        int rootWidth = contentView.getMeasuredWidth();
        int rootHeight = contentView.getMeasuredHeight();

        // Get window manager info
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();

        // Center the menu horizontally
        int xPos = ((screenWidth - rootWidth) / 2) + xOffset;
        int yPos = anchorRect.top - rootHeight + yOffset;

        if (rootHeight > anchorRect.top) {
            yPos = anchorRect.bottom + yOffset;
            popupWindow.setAnimationStyle(topAnimation);
        }

        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
    }

    public void dismiss() {

        popupWindow.dismiss();
    }

    /**
     * Closes the popup; subclasses undo here what they set up for it.
     */
    public void onClosed() {
        dismiss();
    }

}
