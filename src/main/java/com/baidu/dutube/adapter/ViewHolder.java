package com.baidu.dutube.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

/**
 * Holder of a history list row: the section header's text, or a video row's views.
 */
class ViewHolder {
    /**
     * Set for section headers. Video rows use the remaining fields, so one holder serves both
     * kinds of row.
     */
    TextView category;
    NetworkImageView thumbnail;
    TextView time;
    TextView title;
    TextView views;
    LinearLayout itemLayout;
    TextView rightIcon;
}
