/*
 * Shows play lists as rows of a topic grid: each row of the TopicInfo[][] set through setAlbumGrid
 * becomes one list item holding two or three album views. getItemViewType picks the layout from
 * the first element's cols value. getView inflates or reuses that layout and binds each album's
 * thumbnail, name and click listener, and every click posts a ListData.TopicEvent through
 * NetworkManager's event bus. setAlbumGrid does not call notifyDataSetChanged, so the owner must
 * refresh the list after setting a new grid.
 */
package com.baidu.dutube.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.baidu.dutube.data.model.TopicInfo;
import com.baidu.dutube.event.NetworkManager;
import com.baidu.dutube.main.MainApplication;
import com.baidu.dutube.widget.DutubePlayAlumView;
import com.tfboysvideos.R;

import java.util.List;

/**
 * 播单列表的Adapter。
 */
public class PlayListAdapter extends BaseDataAdapter{
    public static final int VIEW_TYPE_COUNT = 2; // view类型总数

    public static final int TYPE_TWO_COLUMN = 0; // 底部有两个元素的item view type

    public static final int TYPE_THREE_COLUMN = 1; // 底部有三个元素的item view type

    private Context context = MainApplication.getInstance().getApplicationContext(); // Application context

    private LayoutInflater inflater = LayoutInflater.from(context); // Layout inflater

    private ImageLoader imageLoader = NetworkManager.getInstance().getImageLoader(); // 图片加载器

    /**
     * Each inner array is one row; its length, not the view type, decides how many slots getView
     * fills.
     */
    private TopicInfo[][] albumGrid; // grid item data

    private List<?> data; // data

    @Override
    public int getCount() {
        return albumGrid != null ? albumGrid.length : 0;
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every row; row data is reached through albumGrid, not through getItem.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        PlayListViewHolder viewHolder = null;
        // ListView only passes in a recycled view of the same type, so a non-null view already
        // carries the holder for this layout.
        int viewType = getItemViewType(i); // 确定view type
        if (view == null) {
            switch (viewType) {
                case TYPE_TWO_COLUMN:
                    view = inflater.inflate(R.layout.play_list_item,
                            viewGroup, false); // 底部有两个元素的view
                    viewHolder = new PlayListViewHolder();
                    viewHolder.firstAlbum =
                            (DutubePlayAlumView) view.findViewById(R.id.first_alum);
                    viewHolder.secondAlbum =
                            (DutubePlayAlumView) view.findViewById(R.id.two_alum);
                    break;
                case TYPE_THREE_COLUMN:
                    view = inflater.inflate(R.layout.play_list_item2,
                            viewGroup, false); // 底部有三个元素的view
                    viewHolder = new PlayListViewHolder();
                    viewHolder.firstAlbum =
                            (DutubePlayAlumView) view.findViewById(R.id.first_alum);
                    viewHolder.secondAlbum =
                            (DutubePlayAlumView) view.findViewById(R.id.two_alum);
                    // Only the three-column layout sets thirdAlbum; in two-column views it stays
                    // null, which the binding below checks.
                    viewHolder.thirdAlbum =
                            (DutubePlayAlumView) view.findViewById(R.id.three_alum);
                    break;
                default:
                    break;
            }
            if (view != null) {
                view.setTag(viewHolder);
            }
        } else {
            viewHolder = (PlayListViewHolder) view.getTag();
        }
        final TopicInfo[] topicItems = albumGrid[i];
        if (topicItems.length == 2) {
            //如果是两列
            int oneIndex = 0;
            int twoIndex = 1;
            // Example: for a row [A with cols "1", B with cols "2"] the indices swap, so the first
            // view shows B and the second shows A. If B is null or its cols is anything else, the
            // order stays as given.
            if (topicItems[1] != null && "2".equalsIgnoreCase(topicItems[1].cols)) {
                //第二个元素的cols为2时，交换两者的位置
                oneIndex = 1;
                twoIndex = 0;
            }
            if (topicItems[oneIndex] != null) {
                // An empty thumb clears the image the view held before.
                if (!TextUtils.isEmpty(topicItems[oneIndex].thumb)) {
                    viewHolder.firstAlbum.setImageUrl(topicItems[oneIndex].thumb, imageLoader);
                } else {
                    viewHolder.firstAlbum.setImageUrl(null, imageLoader);
                }
                viewHolder.firstAlbum.setText(topicItems[oneIndex].name);
                // A new listener is set on every bind so that a recycled view posts the topic of
                // its current row, not the row it was built for.
                viewHolder.firstAlbum.setOnClickListener(new PairClickListener(this, topicItems, oneIndex));
            }
            if (topicItems[twoIndex] != null) {
                if (!TextUtils.isEmpty(topicItems[twoIndex].thumb)) {
                    viewHolder.secondAlbum.setImageUrl(topicItems[twoIndex].thumb, imageLoader);
                } else {
                    viewHolder.secondAlbum.setImageUrl(null, imageLoader);
                }
                viewHolder.secondAlbum.setText(topicItems[twoIndex].name);
                viewHolder.secondAlbum.setOnClickListener(new PairSecondClickListener(this, topicItems, twoIndex));
            }
        } else if (topicItems.length >= 3) {
            //下面有三个
            if (topicItems[0] != null) {
                // Rows of three or more elements bind the fixed positions 0, 1 and 2, with no
                // cols-based swap.
                if (!TextUtils.isEmpty(topicItems[0].thumb)) {
                    viewHolder.firstAlbum.setImageUrl(
                            topicItems[0].thumb, imageLoader);
                } else {
                    viewHolder.firstAlbum.setImageUrl(null, imageLoader);
                }
                viewHolder.firstAlbum.setText(topicItems[0].name);
                viewHolder.firstAlbum.setOnClickListener(
                        new FirstItemClickListener(this, topicItems));
            }
            if (topicItems[1] != null) {
                if (!TextUtils.isEmpty(topicItems[1].thumb)) {
                    viewHolder.secondAlbum.setImageUrl(
                            topicItems[1].thumb, imageLoader);
                } else {
                    viewHolder.secondAlbum.setImageUrl(null, imageLoader);
                }
                viewHolder.secondAlbum.setText(
                        topicItems[1].name);
                viewHolder.secondAlbum.setOnClickListener(
                        new SecondItemClickListener(this, topicItems));
            }
            // thirdAlbum is null when the row was given the two-column layout, so a three-element
            // row whose first cols is "2" binds only its first two elements.
            if (viewHolder.thirdAlbum != null &&
                    topicItems[2] != null) {
                if (!TextUtils.isEmpty(topicItems[2].thumb)) {
                    viewHolder.thirdAlbum.setImageUrl(
                            topicItems[2].thumb,
                                    imageLoader);
                } else {
                    viewHolder.thirdAlbum.setImageUrl(null, imageLoader);
                }
                viewHolder.thirdAlbum.setText(topicItems[
                        2].name);
                viewHolder.thirdAlbum.setOnClickListener(
                        new ThirdItemClickListener(this, topicItems));
            }
        }
        return view;
    }

    @Override
    public int getItemViewType(int i) {
        // Example: a row whose first element has cols "2" (in any case) gets TYPE_TWO_COLUMN; "3",
        // null or any other value gives TYPE_THREE_COLUMN.
        int type = TYPE_TWO_COLUMN;
        if (albumGrid != null) {
            if (!"2".equalsIgnoreCase(albumGrid[i][0].cols)) {
                type = TYPE_THREE_COLUMN;
            }
        } else {
            // With no grid set, getCount is 0, so this branch only answers direct calls.
            type = TYPE_THREE_COLUMN;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the number of distinct values getItemViewType returns, 0 and 1, because
        // ListView keeps one recycle pool per type.
        return VIEW_TYPE_COUNT;
    }

    @Override
    public void setAlbumGrid(TopicInfo[][] topics) {
        // Keeps the given array, null included; with null, getCount reports zero rows.
        this.albumGrid = topics;
    }

    @Override
    public void setData(List<?> data) {
        this.data = data;
    }

    // Play list view holder.
    private class PlayListViewHolder {
        public DutubePlayAlumView firstAlbum;  // 左边的item。
        public DutubePlayAlumView secondAlbum; // 中间的item。
        public DutubePlayAlumView thirdAlbum;  // 右边的item。
    }
}
