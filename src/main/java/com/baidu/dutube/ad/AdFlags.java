package com.baidu.dutube.ad;

/**
 * Whether the videos of a list (paged, or a fixed array) changed since their ad rows were filled.
 */
public class AdFlags {

    /**
     * Static, so one flag covers every paged list; it is changed through setListDataChanged.
     */
    static boolean listDataChanged;

    static boolean arrayDataChanged;

    public static void setListDataChanged(boolean changed) {
        listDataChanged = changed;
    }

    public static void setArrayDataChanged(boolean changed) {
        arrayDataChanged = changed;
    }
}
