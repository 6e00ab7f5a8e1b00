/*
 * List adapter for the favourites screen: each row shows a VideoFavorite's thumbnail, duration,
 * title and view count. Row views are reused through a LikesViewHolder kept in the view's tag, and
 * removeItem drops an entry and refreshes the list.
 */
package com.baidu.dutube.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.baidu.dutube.data.model.VideoFavorite;
import com.baidu.dutube.event.NetworkManager;
import com.baidu.dutube.fragment.LikesFragment;
import com.baidu.dutube.util.FormatUtils;
import com.tfboysvideos.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class LikesAdapter extends BaseAdapter {
    /**
     * The caller's list is adopted only when it is non-null and non-empty; otherwise this private
     * empty list is used, and items later added to the caller's list do not appear here.
     */
    public List<VideoFavorite> likes = new ArrayList<VideoFavorite>();
    public boolean editMode = false;
    public boolean selectAll = false;
    public LayoutInflater inflater;
    private LikesFragment fragment;
    private ImageLoader imageLoader;// 缩略图加载器
    public ConcurrentHashMap<Integer, VideoFavorite> selectedItems = new ConcurrentHashMap<Integer, VideoFavorite>();

    public LikesAdapter(List<VideoFavorite> likes, LikesFragment fragment) {
        if (likes != null && likes.size() > 0) {
            this.likes = likes;
        }
        this.fragment = fragment;
        // Needs the fragment to be attached, since getActivity supplies the inflater.
        this.inflater = fragment.getActivity().getLayoutInflater();
        this.imageLoader = NetworkManager.getInstance().getImageLoader();
    }

    @Override
    public int getCount() {
        return likes.size();
    }

    @Override
    public Object getItem(int position) {
        return getLike(position);
    }

    public VideoFavorite getLike(int position) {
        return likes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LikesViewHolder holder;
        // 判断convertView是否为空
        if (convertView == null) {
            // Inflated without a parent, so layout attributes on the row's root are not resolved
            // against the list.
            convertView = inflater.inflate(R.layout.locked_clean_item, null);

            holder = new LikesViewHolder();

            // 让你的ViewHolder去查找组件
            convertView.findViewById(R.id.history_root);
            holder.thumbnail = (NetworkImageView) convertView
                    .findViewById(R.id.thumbnail);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.views = (TextView) convertView.findViewById(R.id.views);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item);

            convertView.setTag(holder);
        } else {
            // 使用convertView的getTag()方法从中提取视图持有者
            holder = (LikesViewHolder) convertView.getTag();
        }

        VideoFavorite video = likes.get(position);

        // No default image is set, so with an empty url a recycled view is left without a thumbnail.
        if (!TextUtils.isEmpty(video.orginalBigUrl)) {
            holder.thumbnail.setImageUrl(video.orginalBigUrl,
                    imageLoader);
        } else {
            holder.thumbnail.setImageUrl(null, imageLoader);
        }
        // Every bound field is set on each call, so a recycled row never keeps the previous
        // entry's duration or title.
        holder.time.setText(FormatUtils.formatDuration(video.vtime));

        holder.title.setText(video.title);

        holder.views.setText(FormatUtils.formatCount(video.vcount));

        // Hides the view count when FormatUtils.isZeroCount reports zero, and shows it again on
        // recycled rows otherwise.
        if (FormatUtils.isZeroCount(video.vcount)) {
            holder.views.setVisibility(View.GONE);
        } else {
            holder.views.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * List.remove drops the first element equal to entry; the list is refreshed even when nothing
     * was removed.
     */
    public void removeItem(VideoFavorite entry) {
        likes.remove(entry);
        // 通知Adapter数据源已被修改
        notifyDataSetChanged();
    }

}
