/*
 * Holds a video row's duration, thumbnail and title views for reuse.
 */
package com.baidu.dutube.adapter;

import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

public class VideoItemHolder {
    TextView time;
    NetworkImageView thumbnail;
    TextView title;
}
