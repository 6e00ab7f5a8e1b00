package com.baidu.dutube.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

/**
 * Small view helpers that do nothing for a missing view.
 */
public class ViewUtils {

    /**
     * Adds offset to the view's top padding, plus the status bar's height when the activity draws
     * under a translucent status bar.
     */
    public static void applyTopInset(View view, int offset) {
        if (view == null) {
            return;
        }
        int top = offset;
        Context context = view.getContext();
        // Only an Activity context has a window to read the flag from. Any other context gets just
        // the offset.
        if (context instanceof Activity && (((Activity) context).getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
            // The height comes from the system's own dimen. If it is not found, 0 is added.
            int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            top += id == 0 ? 0 : context.getResources().getDimensionPixelSize(id);
        }
        // The inset adds to the padding already there, so a second call adds it again. A total of
        // 0 leaves the view untouched.
        if (top != 0) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + top,
                    view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /** One of View.LAYER_TYPE_*. */
    public static void setLayerType(View view, int layerType) {
        if (view != null) {
            // A null paint keeps the view's default layer paint.
            view.setLayerType(layerType, null);
        }
    }
}
