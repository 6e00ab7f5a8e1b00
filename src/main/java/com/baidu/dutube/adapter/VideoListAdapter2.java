/*
 * Adapter that binds VideoInfo rows from either a list or an array, with the list taking priority
 * when both are set. The compact flag, fixed at construction, picks a layout with a small
 * thumbnail or a full-width 16:9 player. The constructors differ in how they set source,
 * sourceName, category and topic. The per-row click listeners VideoItemClickListener and
 * VideoMoreClickListener read those fields when building the events they post. The constructors
 * that take a category register the adapter with ListData.GlobalState under the category id, which
 * then feeds it through setItems and updateFavorite.
 */
package com.baidu.dutube.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.baidu.dutube.data.model.Category;
import com.baidu.dutube.data.model.TopicInfo;
import com.baidu.dutube.data.model.VideoFavorite;
import com.baidu.dutube.data.model.VideoInfo;
import com.baidu.dutube.event.NetworkManager;
import com.baidu.dutube.main.MainApplication;
import com.baidu.dutube.util.FormatUtils;
import com.baidu.dutube.util.ListData;
import com.baidu.dutube.util.ScreenUtils;
import com.baidu.dutube.widget.DutubePlayerView;
import com.tfboysvideos.R;

import java.util.HashMap;
import java.util.List;

public class VideoListAdapter2 extends BaseDataAdapter
        implements android.view.View.OnClickListener, ListData.DataListener {

    /**
     * Has no fields; only its type carries meaning when posted.
     */
    public static class FullscreenToggleEvent {

    }

    /**
     * Filled by VideoMoreClickListener with the tapped view, video, row position and the adapter's
     * source fields.
     */
    public static class VideoItemEvent {

        public String source;
        public String sourceId;
        public VideoInfo video;
        public String sourceName;
        public View view;
        public int position;
        public boolean compact;
    }

    /**
     * Cached as the row view's tag so that recycled rows skip the findViewById lookups. It has
     * either thumbnail or player set, depending on the layout chosen.
     */
    private class VideoViewHolder {

        public NetworkImageView thumbnail;
        public DutubePlayerView player;
        public TextView title;
        public TextView compactTitle;
        public TextView playCount;
        public TextView duration;
        public ImageView moreButton;
        public TextView badge;
        public View container;
    }

    /**
     * Read only while videos is null; getCount and getView fall back to it.
     */
    public VideoInfo[] videoArray;
    public List<VideoInfo> videos;
    /**
     * Stays -1 unless a constructor took a category.
     */
    private int categoryId = -1;
    /**
     * Maps a video id to its last reported favourite flag; a repeated id overwrites the earlier
     * value.
     */
    private HashMap<String, Boolean> favorites = new HashMap<String, Boolean>();

    /**
     * Screen width in pixels, used as the player width in the non-compact layout.
     */
    private int itemWidth;
    boolean compact = false;
    private boolean searchFlag = false;
    Category category;
    String source;
    String sourceName;
    /**
     * Set only by the Category/source/sourceName constructor, and it gates the dotclick report in
     * VideoMoreClickListener.
     */
    boolean trackClicks = false;
    public int searchIndex;

    private String keyword;

    private final Context context;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    TopicInfo topic;

    /**
     * General constructor with no category, so the adapter is not registered with GlobalState and
     * categoryId stays -1.
     */
    public VideoListAdapter2(Context context, boolean compact, String source, String sourceName) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = NetworkManager.getInstance().getImageLoader();
        this.compact = compact;
        itemWidth = ScreenUtils.getScreenWidth();
        this.source = source;
        this.sourceName = sourceName;
    }

    /**
     * Uses the application context instead of a caller's one and turns on click tracking. Category
     * must be non-null because its idNumber is read at once.
     */
    public VideoListAdapter2(Category category, String source, String sourceName) {
        this.context = MainApplication.getInstance().getApplicationContext();
        this.source = source;
        this.sourceName = sourceName;
        this.trackClicks = true;
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = NetworkManager.getInstance().getImageLoader();
        int categoryId = category.idNumber;
        ListData.GlobalState.registerListener(categoryId, this);
        this.categoryId = categoryId;
        this.category = category;
        // Replaces the source argument with the category id as text, e.g. id 5 gives "5".
        this.source = String.valueOf(categoryId);
        this.itemWidth = ScreenUtils.getScreenWidth();
    }

    /**
     * Registers under the category id but leaves source and sourceName unset, so listeners see
     * null there.
     */
    public VideoListAdapter2(Context context, Category category) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = NetworkManager.getInstance().getImageLoader();
        int categoryId = category.idNumber;
        ListData.GlobalState.registerListener(categoryId, this);
        this.categoryId = categoryId;
        this.category = category;
        this.itemWidth = ScreenUtils.getScreenWidth();
    }

    public VideoListAdapter2(Context context, Category category, boolean compact) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = NetworkManager.getInstance().getImageLoader();
        int categoryId = category.idNumber;
        ListData.GlobalState.registerListener(categoryId, this);
        this.categoryId = categoryId;
        this.category = category;
        this.compact = compact;
        this.itemWidth = ScreenUtils.getScreenWidth();
    }

    /**
     * Search results are always compact and report the fixed source "search" and name
     * "search_details".
     */
    public VideoListAdapter2(boolean searchFlag, String keyword, int searchIndex) {
        this.context = MainApplication.getInstance().getApplicationContext();
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = NetworkManager.getInstance().getImageLoader();
        this.compact = true;
        this.itemWidth = ScreenUtils.getScreenWidth();
        this.searchFlag = searchFlag;
        source = "search";
        sourceName = "search_details";
        this.searchIndex = searchIndex;
        this.keyword = keyword;
    }

    /**
     * The topic is what VideoMoreClickListener uses to build the sourceId for rows of this
     * adapter.
     */
    public VideoListAdapter2(TopicInfo topic, String source) {
        this.context = MainApplication.getInstance().getApplicationContext();
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = NetworkManager.getInstance().getImageLoader();
        this.compact = true;
        this.itemWidth = ScreenUtils.getScreenWidth();
        this.sourceName = "topic_details";
        this.topic = topic;
        this.source = source;
    }

    @Override
    public int getCount() {
        // A non-null videos list wins even when it is empty; with both sources null the count is
        // 0.
        return (videos != null) ? (videos.size())
                : ((videoArray != null) ? (videoArray.length) : 0);
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end throw from List.get or the array access; the null is only for
        // having no data.
        return (videos != null) ? videos.get(position)
                : ((videoArray != null) ? videoArray[position] : null);
    }

    public VideoInfo[] getVideoArray() {
        return videoArray;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The layout depends on compact, and compact is fixed per adapter, so recycled views
            // always match the holder layout built here.
            int res = compact ? R.layout.video_item_2 : R.layout.video_item;
            convertView = inflater.inflate(res,
                    parent,
                    false);

            VideoViewHolder holder = new VideoViewHolder();

            if (compact) {
                holder.thumbnail = (NetworkImageView)convertView.findViewById(R.id.thumbnail);
            } else {
                holder.player = (DutubePlayerView)convertView.findViewById(R.id.player);
                // 16:9 player spanning the item width
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)holder.player.getLayoutParams();
                layoutParams.width = itemWidth;
                // Height is width times 9/16, truncated, e.g. 1080 px wide gives 607 px.
                layoutParams.height = (int)(itemWidth * 9.0f / 16);
                holder.player.setLayoutParams(layoutParams);
            }

            holder.title = (TextView)convertView.findViewById(R.id.video_title);
            holder.playCount = (TextView)convertView.findViewById(R.id.play_count);
            holder.duration = (TextView)convertView.findViewById(R.id.video_duration);
            convertView.setTag(holder);
        }
        VideoViewHolder holder = (VideoViewHolder)convertView.getTag();
        VideoInfo video = (videos != null) ? (videos.get(position))
                : ((videoArray != null) ? videoArray[position] : null);

        // Rows with no video keep whatever image and listener the recycled view had.
        if (video != null) {
            if (holder.player != null) {
                // An empty URL shows the default resource instead of the earlier image.
                if (!TextUtils.isEmpty(video.orginalBigUrl)) {
                    holder.player.setImageUrl(video.orginalBigUrl, imageLoader);
                } else {
                    // Passing null clears the previous row's image so the default resource shows
                    // instead.
                    holder.player.setImageUrl(null, imageLoader);
                }
                // Only the full-size player gets a play listener; compact rows get none from this
                // adapter.
                holder.player.setOnClickListener(new VideoItemClickListener(this, video, position));
            } else {
                if (!TextUtils.isEmpty(video.smallThumbnail)) {
                    holder.thumbnail.setImageUrl(video.smallThumbnail, imageLoader);
                } else {
                    holder.thumbnail.setImageUrl(null, imageLoader);
                }
            }
        }

        if (compact) {
            // Set on every bind after setImageUrl, choosing the placeholder that matches the
            // layout.
            holder.thumbnail.setDefaultImageResId(R.drawable.template_small_video_default);
        } else {
            if (holder.player != null) {
                holder.player.setDefaultImageResId(R.drawable.template_video_default_background);
            }
        }

        if (video != null) {
            // vtime is formatted by FormatUtils.formatDuration; a null video leaves the recycled
            // duration text.
            holder.duration.setText(FormatUtils.formatDuration(video.vtime));
        }

        if (holder.moreButton != null) {
            // The listener is built even when video is null, so the more action can receive a null
            // video.
            holder.moreButton.setOnClickListener(new VideoMoreClickListener(this, video, position));
        }

        if (video != null) {
            // A zero view count hides the counter, and a non-compact row moves the title into
            // compactTitle when it has one.
            if (FormatUtils.isZeroCount(video.vcount)) {
                holder.playCount.setVisibility(View.GONE);
                // With compact, or without a compactTitle view, the title falls back to the
                // regular title view.
                if (compact || holder.compactTitle == null) {
                    holder.title.setVisibility(View.VISIBLE);
                    holder.title.setText(video.title);
                } else {
                    if (holder.compactTitle != null) {
                        holder.compactTitle.setVisibility(View.VISIBLE);
                        holder.compactTitle.setText(video.title);
                    }
                    holder.title.setVisibility(View.GONE);
                }
            } else {
                holder.title.setVisibility(View.VISIBLE);
                holder.title.setText(video.title);
                if (holder.compactTitle != null) {
                    holder.compactTitle.setVisibility(View.GONE);
                }
                holder.playCount.setVisibility(View.VISIBLE);
                // The formatted count is inserted into the views string resource.
                holder.playCount.setText(context.getString(R.string.views,
                        FormatUtils.formatCount(video.vcount)));
            }
        }

        return convertView;
    }

    @Override
    public void setItemArray(VideoInfo[] itemArray) {
        this.videoArray = itemArray;
        this.notifyDataSetChanged();
    }

    @Override
    public void setData(List<?> data) {
        // The cast is unchecked, so a list of other types only fails later when getView reads an
        // element as VideoInfo.
        this.videos = (List<VideoInfo>)data;
        this.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void setAlbumGrid(TopicInfo[][] topics) {
    }

    @Override
    public void updateFavorite(String id, boolean isFavorite, VideoFavorite video) {
        favorites.put(id, isFavorite);
        this.notifyDataSetChanged();
    }

    @Override
    public void setItems(List<VideoInfo> items, ListData.LoadResult loadResult) {
        // The base class gets the items and load result first; assigning videos here then makes
        // the list override any array.
        super.setItems(items, loadResult);
        videos = items;
        this.notifyDataSetChanged();
    }

}
