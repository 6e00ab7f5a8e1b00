package com.baidu.dutube.adapter;

/**
 * Start (on the last page) ends the guide the way a tap on that page does.
 */
class UserGuideStartClickListener extends UserGuideClickListener {

    UserGuideStartClickListener(UserGuideAdapter adapter) {
        // Adds nothing; all of its behavior comes from UserGuideClickListener.
        super(adapter);
    }
}
