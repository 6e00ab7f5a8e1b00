/*
 * Adapter that shows at most the first three VideoFavorite entries with thumbnail, duration and
 * title, reusing rows through the VideoItemHolder stored in each view's tag.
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
import com.baidu.dutube.data.model.VideoFavorite;
import com.baidu.dutube.event.NetworkManager;
import com.baidu.dutube.util.FormatUtils;
import com.tfboysvideos.R;

import java.util.ArrayList;
import java.util.List;

public class MeVideoAdapter extends BaseAdapter {
    /**
     * Replaced by the caller's list only when that list is non-null and non-empty; otherwise this
     * private empty list stays in use.
     */
    public List<VideoFavorite> videos = new ArrayList<VideoFavorite>();
    private Activity activity;
    private ImageLoader imageLoader;// 缩略图加载器

    public MeVideoAdapter(List<VideoFavorite> videos, Activity activity) {
        if (videos != null && videos.size() > 0) {
            this.videos = videos;
        }
        this.activity = activity;
        this.imageLoader = NetworkManager.getInstance().getImageLoader();
    }

    @Override
    public int getCount() {
        // Caps rows at three: with 4 favourites only indexes 0 to 2 are shown.
        return videos.size() <= 3 ? videos.size() : 3;
    }

    @Override
    public Object getItem(int position) {
        return getVideo(position);
    }

    public VideoFavorite getVideo(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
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

        final VideoFavorite entry = getVideo(position);
        // A null entry skips binding, so a recycled row keeps the previous entry's picture and
        // text.
        if (entry != null) {
            // Setting the default image before the url lets an empty url fall back to the
            // placeholder rather than the old picture.
            holder.thumbnail
                    .setDefaultImageResId(R.drawable.template_small_video_default);
            if (!TextUtils.isEmpty(entry.orginalBigUrl)) {
                holder.thumbnail.setImageUrl(entry.orginalBigUrl, imageLoader);
            } else {
                holder.thumbnail.setImageUrl(null, imageLoader);
            }
            holder.time.setText(FormatUtils.formatDuration(entry.vtime));
            holder.title.setText(entry.title);
        }
        return convertView;
    }

}
