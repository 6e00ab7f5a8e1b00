/*
 * Adapter for an episode picker: the caller hands in a list of VideoInfo with setDramas, and each
 * cell shows only its 1-based position, sized from the screen width. The list is read on every
 * getCount and getView call, and setDramas does not call notifyDataSetChanged, so after replacing
 * the list the owner must refresh the view itself.
 */
package com.baidu.dutube.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.dutube.data.model.VideoInfo;
import com.baidu.dutube.main.MainApplication;
import com.baidu.dutube.util.ScreenUtils;
import com.tfboysvideos.R;

import java.util.List;

/**
 * 电视剧选集adapter。
 */
public class DramaSelectAdapter extends BaseAdapter {

    private final Context context;  // Application context
    private final LayoutInflater inflater;  // Layout inflater

    private List<VideoInfo> dramas; // 需要显示的电视剧列表

    public DramaSelectAdapter() {
        context = MainApplication.getInstance().getApplicationContext();
        inflater = LayoutInflater.from(context);
    }

    /**
     * 设置电视剧列表。
     * @param dramas 电视剧列表。
     */
    public void setDramas(List<VideoInfo> dramas) {
        // Stores the reference as given; null makes the adapter report zero cells.
        this.dramas = dramas;
    }

    @Override
    public int getCount() {
        return dramas == null ? 0 : dramas.size();
    }

    @Override
    public Object getItem(int i) {
        return dramas == null ? null : dramas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every cell reports id 0, so ids cannot tell cells apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        DramaViewHolder holder;
        if (view == null) {
            holder = new DramaViewHolder();
            view = inflater.inflate(R.layout.drama_select_item,
                    viewGroup, false);
            View drama_item = view.findViewById(R.id.drama_item);
            AbsListView.LayoutParams lp =
                    (AbsListView.LayoutParams) drama_item.getLayoutParams();
            // A fifth of the screen width, with height two thirds of that: on a 1080-pixel-wide
            // screen a cell is 216 wide and 144 tall. The sizing runs only when a view is
            // inflated, and recycled views keep it.
            lp.width = (int) (ScreenUtils.getScreenWidth() / 5f);
            lp.height = (int) (lp.width * 2 / 3f);
            drama_item.setLayoutParams(lp);
            holder.nameView = (TextView)
                    view.findViewById(R.id.drama_name);
            view.setTag(holder);
        } else {
            holder = (DramaViewHolder) view.getTag();
        }
        // Shows the position, not the video title: position 0 reads "1".
        holder.nameView.setText(String.valueOf(i + 1));
        return view;
    }

    // Drama view holder.
    private class DramaViewHolder {
        public TextView nameView;   // 电视剧名字试图
    }

    public static class DramaEntry {
        public String title;
    }
}
