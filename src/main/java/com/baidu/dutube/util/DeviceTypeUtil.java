package com.baidu.dutube.util;

import android.content.res.Configuration;

import com.baidu.dutube.main.MainApplication;

/**
 * Tells tablets from phones.
 */
public class DeviceTypeUtil {

    /** True for large and extra-large screens. */
    public static boolean isTablet() {
        // The mask drops the other screenLayout bits and keeps only the size class.
        int size = MainApplication.getContext().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        // Size classes are ordered, so this is also true for XLARGE.
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
