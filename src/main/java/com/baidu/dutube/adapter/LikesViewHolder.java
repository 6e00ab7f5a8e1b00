package com.baidu.dutube.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

/**
 * Holder of a likes list row's views.
 */
class LikesViewHolder {
    /**
     * The fields are package-private and are set directly by the adapters; no logic lives here.
     */
    NetworkImageView thumbnail;
    TextView time;
    TextView title;
    TextView views;
    LinearLayout itemLayout;
}
