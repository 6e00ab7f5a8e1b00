package com.baidu.dutube.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The container of one tab of a FixedIndicatorView; its first child is the adapter's tab view.
 */
public class TabIndicatorView extends FrameLayout {

    /**
     * There is only a Context constructor, so this view is built in code and cannot be inflated
     * from XML.
     */
    public TabIndicatorView(Context context) {
        super(context);
    }

    /**
     * Helper type that a tab adapter may hold for its indicator.
     */
    public interface TabIndicatorHelper {
    }
}
