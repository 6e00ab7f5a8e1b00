package com.baidu.dutube.util;

import android.os.Build;

/**
 * Facts about the running Android version.
 */
public class SystemUtils {

    /** True from KitKat on, where the window can lay itself out under the status bar. */
    public static boolean isNewSdk() {
        // KITKAT is API level 19.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
