package com.baidu.dutube.adapter;

/**
 * Skip ends the guide the way a tap on its last page does.
 */
class UserGuideSkipClickListener extends UserGuideClickListener {

    UserGuideSkipClickListener(UserGuideAdapter adapter) {
        // Adds nothing; all of its behavior comes from UserGuideClickListener.
        super(adapter);
    }
}
