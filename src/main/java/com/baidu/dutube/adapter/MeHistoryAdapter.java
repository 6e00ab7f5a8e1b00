/*
 * Adapter for a short history strip: it shows at most the first three VideoHistory entries, each
 * with thumbnail, duration and title, and reuses rows through a VideoItemHolder stored in the
 * view's tag.
 */
package com.baidu.dutube.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.baidu.dutube.data.model.VideoHistory;
import com.baidu.dutube.event.NetworkManager;
import com.baidu.dutube.util.FormatUtils;
import com.tfboysvideos.R;

import java.util.ArrayList;
import java.util.List;

public class MeHistoryAdapter extends BaseAdapter {// view和数据之间的桥梁
    /**
     * Replaced by the caller's list only when that list is non-null and non-empty, so an empty
     * caller list is never shared with this adapter.
     */
    public List<VideoHistory> items = new ArrayList<VideoHistory>();
    private Activity activity;
    private ImageLoader imageLoader;// 缩略图加载器

    public MeHistoryAdapter(List<VideoHistory> items, Activity activity) {
        if (items != null && items.size() > 0) {
            this.items = items;
        }
        this.activity = activity;
        this.imageLoader = NetworkManager.getInstance().getImageLoader();
    }

    @Override
    public int getCount() {
        // Caps the row count at three: 5 entries give 3 rows and 2 entries give 2; entries past
        // index 2 are never bound.
        return items.size() <= 3 ? items.size() : 3;
    }

    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

    public VideoHistory getEntry(int position) {
        return items.get(position);
    }
    @Override
    public long getItemId(int position) {
        // Every row reports id 0, and the adapter does not declare stable ids.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoItemHolder holder;
        // 判断convertView是否为空
        if (convertView == null) {
            holder = new VideoItemHolder();

            convertView = activity.getLayoutInflater().inflate(
                    R.layout.fragment_me_item, null);

            holder.thumbnail = (NetworkImageView) convertView
                    .findViewById(R.id.mBg);

            holder.time = (TextView) convertView.findViewById(R.id.mTime);
            holder.title = (TextView) convertView.findViewById(R.id.mTitle);

            convertView.setTag(holder);
        } else {
            // 使用convertView的getTag()方法从中提取视图持有者
            holder = (VideoItemHolder) convertView.getTag();
        }

        final VideoHistory entry = getEntry(position);
        // The default image is set on every bind before the url, so an empty url shows the
        // placeholder instead of the previous row's picture.
        holder.thumbnail
                .setDefaultImageResId(R.drawable.template_small_video_default);
        if (!TextUtils.isEmpty(entry.orginalBigUrl)) {
            holder.thumbnail.setImageUrl(entry.orginalBigUrl, imageLoader);
        } else {
            holder.thumbnail.setImageUrl(null, imageLoader);
        }
        holder.time.setText(FormatUtils.formatDuration(entry.vtime));

        holder.title.setText(entry.title);

        return convertView;
    }
}
