package com.c;

/**
 * Constant values used through the application.
 */
public final class Constants {

    /**
     * Custom permissions defined in this application.
     */
    public static final class Permissions {
        /**
         * Full permission name string; code that checks or requests this permission must use this
         * exact value.
         */
        public static final String C2D_MESSAGE_PERMISSION = "com.tfboysvideos.permission.C2D_MESSAGE";
    }
}
