/*
 * Turns a list of watched videos into list rows with section headers: one header at the top
 * reading today or earlier, and, when the list holds both recent and older entries, a second
 * earlier header before the first older entry. updateEarlierSection computes earlierPosition, the
 * entry index where older entries begin. getCount, getItemViewType, getEntry and getView all map
 * list positions through earlierPosition, so it has to be recomputed whenever entries changes,
 * which notifyDataSetChanged does.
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
import com.baidu.dutube.data.model.VideoHistory;
import com.baidu.dutube.event.NetworkManager;
import com.baidu.dutube.fragment.HistoryFragment;
import com.baidu.dutube.main.MainApplication;
import com.baidu.dutube.util.FormatUtils;
import com.baidu.dutube.util.LocaleManager;
import com.tfboysvideos.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class HistoryAdapter extends BaseAdapter {
    /**
     * Entries watched more than this long before nowMillis count as earlier; the product,
     * 43,200,000, fits in an int before it is widened to long.
     */
    private static final long EARLIER_THRESHOLD_MS = 12 * 60 * 60 * 1000; // 12 hours in milliseconds

    /**
     * The constructor replaces this list only when it is given a non-empty one; otherwise the
     * adapter keeps this empty list and getCount returns 0.
     */
    public volatile List<VideoHistory> entries = new ArrayList<VideoHistory>();
    private int selectedPosition = -1;
    private int lastPosition = -1;
    public boolean selectable = false;
    public boolean allSelected = false;
    public ConcurrentHashMap<Integer, VideoHistory> selectedItems = new ConcurrentHashMap<Integer, VideoHistory>();
    public LayoutInflater inflater;
    private int headerCount = 0;
    /**
     * Index into entries of the first entry older than the threshold, or 0 when there is no split.
     * A split needs entries.get(0) to be recent, so a real split is never at 0, and 0 can safely
     * mean that only the top header exists.
     */
    private int earlierPosition = 0;
    private HistoryFragment hostFragment;
    private ImageLoader imageLoader;
    /**
     * Type 0 is a header row and type 1 is a video row; getItemViewType returns only these two
     * values.
     */
    private final int viewTypeCount = 2;
    /**
     * Set once here and never refreshed by this class, so every age comparison uses the instant
     * the adapter was created.
     */
    private long nowMillis = System.currentTimeMillis();

    public HistoryAdapter(List<VideoHistory> entries, HistoryFragment fragment) {
        if (entries != null && entries.size() > 0) {
            this.entries = entries;
            updateEarlierSection();
        }

        hostFragment = fragment;
        // The fragment must be attached to an activity when the adapter is built, because
        // getActivity() is dereferenced here.
        inflater = hostFragment.getActivity().getLayoutInflater();
        imageLoader = NetworkManager.getInstance().getImageLoader();
    }

    /**
     * update earlier section separator position. call it manually when entries are changed.
     */
    private synchronized void updateEarlierSection() {
        if (entries == null) {
            return;
        }
        final int count = entries.size();
        if ((count <= 1)) { // only zero or one item exists
            earlierPosition = 0;
        } else if ((nowMillis - entries.get(0).watchTime > EARLIER_THRESHOLD_MS)
                   || (nowMillis - entries.get(count - 1).watchTime <= EARLIER_THRESHOLD_MS)) { // all
            // are
            // inner
            // 12
            // hours
            // or
            // earlier
            // time
            earlierPosition = 0;
        } else {
            // This loop is reached only when the first entry is recent and the last is old, so it
            // always stops at some i of at least 1. Example: entries watched 1h, 5h, 20h and 30h
            // ago give earlierPosition 2.
            for (int i = 0; i < count; i++) {
                if (nowMillis - entries.get(i).watchTime > EARLIER_THRESHOLD_MS) {
                    earlierPosition = i;
                    break;
                }
            }
        }
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public int getItemViewType(int position) {
        // the first view is the today hint or earlier hint
        if (position == 0) {
            return 0;
        }
        // if not all of the recording item is earlier than threshold and this
        // item is the first earlier.
        // show the earlier hint.
        if (earlierPosition > 0 && earlierPosition == position - 1) {
            // Example: with earlierPosition 2, position 3 is the earlier header.
            return 0;
        }
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

    @Override
    public int getCount() {
        if (entries == null || entries.size() <= 0) {
            return 0;
        }

        final int count = entries.size();
        if (earlierPosition == 0) {
            // One extra row is added for the top header, and one more when the list is split; in
            // the example, 4 entries with earlierPosition 2 give 6 rows.
            return count + 1;
        } else {
            return count + 2;
        }
    }

    /**
     * Returns null for header rows. Positions up to earlierPosition sit after one header and map
     * to position - 1, and later positions sit after two headers and map to position - 2; with
     * earlierPosition 2, positions 1, 2, 4 and 5 give entries 0, 1, 2 and 3.
     */
    public VideoHistory getEntry(int position) {
        VideoHistory value = null;
        // An empty or null list has no entries.
        if (entries == null || entries.size() <= 0) {
            return null;
        }

        final int count = entries.size();
        // show the today hint or earlier hint
        if (position == 0 || (earlierPosition > 0 && earlierPosition == position - 1)) {
            return null;
        } else if (count == 1) { // only contains two views, there are one item
            value = entries.get(position - 1);
        } else if (position <= earlierPosition) {
            value = entries.get(position - 1);
        } else if (earlierPosition > 0 && earlierPosition <= position - 2) {
            value = entries.get(position - 2);
        } else {
            value = entries.get(position - 1);
        }
        return value;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        int type = getItemViewType(position);
        if (type == 0) {
            ViewHolder holder;
            if (row == null) {
                holder = new ViewHolder();

                row = inflater.inflate(R.layout.history_item_text, null);

                holder.category = (TextView) row.findViewById(R.id.categ);

                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();
            }
            // For the Arabic language setting the bullet drawable goes on the right of the label;
            // otherwise it goes on the left.
            if (LocaleManager.getLanguage().equals("ar")) {
                holder.category.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.template_point, 0);
            } else {
                holder.category.setCompoundDrawablesWithIntrinsicBounds(R.drawable.template_point, 0, 0, 0);
            }

            // The split header is checked first, so position earlierPosition + 1 always reads
            // earlier. Position 0 reads today when the newest entry is within the threshold, and
            // earlier otherwise.
            if (earlierPosition > 0 && earlierPosition == position - 1) { // earlier item exists
                holder.category.setVisibility(View.VISIBLE);
                holder.category.setText(MainApplication.context.getString(R.string.earlier));
            } else if (position == 0 && nowMillis - entries.get(0).watchTime <= EARLIER_THRESHOLD_MS) {
                holder.category.setVisibility(View.VISIBLE);
                holder.category.setText(MainApplication.context.getString(R.string.today_h));
            } else if (position == 0 && nowMillis - entries.get(0).watchTime > EARLIER_THRESHOLD_MS) {
                holder.category.setVisibility(View.VISIBLE);
                holder.category.setText(MainApplication.context.getString(R.string.earlier));
            }
        } else {
            ViewHolder holder;
            if (row == null) {
                row = inflater.inflate(R.layout.locked_clean_item, null);

                holder = new ViewHolder();

                holder.thumbnail = (NetworkImageView) row.findViewById(R.id.thumbnail);
                holder.time = (TextView) row.findViewById(R.id.time);
                holder.title = (TextView) row.findViewById(R.id.title);
                holder.views = (TextView) row.findViewById(R.id.views);
                holder.itemLayout = (LinearLayout) row.findViewById(R.id.item);

                holder.rightIcon = (TextView) row.findViewById(R.id.rightIcon);

                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();
            }
            holder.itemLayout.setVisibility(View.VISIBLE);

            VideoHistory video = null;

            // this item is earlier than earlierPosition or earlierPosition item
            // exists and that item should be displayed next.
            int index = 0;
            // This is the same position-to-index mapping as getEntry, and the result is clamped
            // below so the index is never negative.
            if (position <= earlierPosition) {
                index = position - 1;
            } else if (earlierPosition > 0 && earlierPosition <= position - 2) {
                index = position - 2;
            } else { // all are earlier items or earlierPosition item is the last
                index = position - 1;
            }
            index = (index < 0) ? 0 : index;
            video = entries.get(index);

            // Passing a null URL makes the recycled NetworkImageView drop the previous video's
            // image instead of showing it next to the new title.
            if (!TextUtils.isEmpty(video.orginalBigUrl)) {
                holder.thumbnail.setImageUrl(video.orginalBigUrl, imageLoader);
            } else {
                holder.thumbnail.setImageUrl(null, imageLoader);
            }
            holder.time.setText(FormatUtils.formatDuration(video.vtime));
            holder.title.setText(video.title);
            holder.views.setText(FormatUtils.formatCount(video.vcount));
            // The view count is hidden when FormatUtils reports zero; the else branch restores it
            // because rows are reused.
            if (FormatUtils.isZeroCount(video.vcount)) {
                holder.views.setVisibility(View.GONE);
            } else {
                holder.views.setVisibility(View.VISIBLE);
            }
        }
        return row;

    }

    @Override
    public void notifyDataSetChanged() {
        // The split is recomputed before super.notifyDataSetChanged, so when the list view reads
        // getCount and the view types again it already sees the new layout.
        updateEarlierSection();
        selectedPosition = -1;
        lastPosition = -1;
        super.notifyDataSetChanged();
    }

    public void removeEntry(VideoHistory data) {
        // List.remove matches the entry by equals; notifyDataSetChanged then moves or drops the
        // earlier header as needed.
        entries.remove(data);
        notifyDataSetChanged();
    }
    
    
}
