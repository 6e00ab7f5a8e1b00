/*
 * Feeds a list of found videos, one row per TopicInfo, each showing a full-width thumbnail and its
 * name. setData swaps in the list and calls notifyDataSetChanged. getView then inflates or reuses
 * a row, sizes the thumbnail and the cover image once per inflated view, and binds the image
 * through the shared Volley ImageLoader.
 */
package com.baidu.dutube.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.baidu.dutube.data.model.TopicInfo;
import com.baidu.dutube.event.NetworkManager;
import com.baidu.dutube.main.MainApplication;
import com.baidu.dutube.util.ScreenUtils;
import com.tfboysvideos.R;

import java.util.List;

public class FoundVideoAdapter extends BaseDataAdapter {
    /* Layout inflater */
    private LayoutInflater inflater =
            LayoutInflater.from(
                    MainApplication.getInstance().getApplicationContext());
    /* Image loader */
    private ImageLoader imageLoader =
            NetworkManager.getInstance().getImageLoader();
    /* View需要使用的数据*/
    private List<TopicInfo> items;
    /* 屏幕宽度 */
    private int screenWidth = ScreenUtils.getScreenWidth();

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // An index at or past the list size returns null instead of throwing.
        return i < items.size() ? items.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        FoundVideoViewHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.found_video_item,
                    viewGroup, false); // 播单视图
            holder = new FoundVideoViewHolder();
            holder.player = (NetworkImageView) view.findViewById(R.id.found_player);
            holder.title = (TextView) view.findViewById(R.id.found_video_title);
            // 高度按宽度的35:72设置
            RelativeLayout.LayoutParams playerLayoutParams = (RelativeLayout.LayoutParams)
                    holder.player.getLayoutParams();
            playerLayoutParams.width = screenWidth;
            // Height is width times 35/72: on a 1080-pixel screen that is 525.
            playerLayoutParams.height = (int) (screenWidth * 35f / 72f);
            ImageView cover = (ImageView) view.findViewById(R.id.found_cover);
            RelativeLayout.LayoutParams coverLayoutParams = (RelativeLayout.LayoutParams)
                    cover.getLayoutParams();
            coverLayoutParams.width = screenWidth;
            // The cover takes the player's exact width and height, so the two images match in
            // size.
            coverLayoutParams.height = playerLayoutParams.height;
            cover.setLayoutParams(coverLayoutParams);
            holder.player.setLayoutParams(playerLayoutParams);
            view.setTag(holder);
        } else {
            holder = (FoundVideoViewHolder) view.getTag();
        }
        // Set on every bind, so a recycled row shows the placeholder while its new image loads.
        holder.player.setDefaultImageResId(R.drawable.template_small_video_default);
        TopicInfo info = items.get(i);
        if (info != null) {
            if (!TextUtils.isEmpty(info.thumb)) {
                holder.player.setImageUrl(info.thumb, imageLoader);
            } else {
                // A null URL makes NetworkImageView drop any earlier request and show the default
                // image, so a recycled row does not keep the previous video's thumbnail.
                holder.player.setImageUrl(null, imageLoader);
            }
            holder.title.setText(info.name);
        }
        return view;
    }

    @Override
    public void setData(List<?> data) {
        // Unchecked cast: callers must pass a list of TopicInfo, or getView throws
        // ClassCastException when it reads an element.
        items = (List<TopicInfo>) data;
        notifyDataSetChanged();
    }

    /**
     * Does nothing; this adapter is filled only through setData.
     */
    @Override
    public void setAlbumGrid(TopicInfo[][] topics) {

    }

    private class FoundVideoViewHolder {
        public NetworkImageView player; // 播放控件
        public TextView title;  // 视频名称
    }
}
