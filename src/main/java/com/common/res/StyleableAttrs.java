package com.common.res;

import com.tfboysvideos.R;

/**
 * Attribute sets of the app's custom views, as declared in res/values/attrs.xml.
 */
public final class StyleableAttrs {

    /** DutubeCustomTitle: 0 rtl, 1 videoTopic. */
    public static final int[] CUSTOM_TITLE = R.styleable.DutubeCustomTitle;

    /** DutubePlayerView: 0 showTime, 1 small, 2 hintText, 3 showProgress. */
    public static final int[] PLAYER_VIEW = R.styleable.DutubePlayerView;

    /**
     * The private constructor means the class only holds constants and is never instantiated.
     */
    private StyleableAttrs() {
    }
}
