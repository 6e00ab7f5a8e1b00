package com.baidu.dutube.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short toasts, one at a time: a new one replaces the one still showing.
 */
public class ToastUtil {
    private static final ToastUtil instance = new ToastUtil();
    private Toast toast;

    public static ToastUtil getInstance() {
        return instance;
    }

    public void show(Context context, int resId) {
        if (toast != null) {
            // Cancelling first keeps toasts from queueing one after another.
            toast.cancel();
        }
        // The application context keeps the toast from holding on to the activity.
        toast = Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_SHORT);
        toast.show();
    }
}
