/*
 * Feeds an expandable search suggestion list from up to three lists: history words, hot words and
 * topics. The size of groupTitles is the only thing that chooses between the two-group and
 * three-group layout, and every child and group method branches on it. getChildView binds each
 * child by its runtime class, SearchWordItem or TopicInfo, and attaches new click listeners on
 * every bind; those listeners log analytics and post a SearchWordItem on the event bus. The
 * setters only store references, so the list view shows a change only after the caller notifies
 * it.
 */
package com.baidu.dutube.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.baidu.dutube.data.model.TopicInfo;
import com.baidu.dutube.event.NetworkManager;
import com.baidu.dutube.main.MainApplication;
import com.baidu.dutube.util.LocaleManager;
import com.tfboysvideos.R;

import java.util.List;

/**
 * The group layout depends on the group count. With three groups the order is history, hot words,
 * then topics. With fewer than three, it is hot words, then topics.
 */
public class SearchAdapter extends BaseExpandableListAdapter {
    
    /**
     * word is the main text of a row and subtitle is an optional second text; the click listeners
     * set type to 6 or 2 before an item is posted.
     */
    public static class SearchWordItem {
        public String word;
        public String subtitle;
        public int type;
    }
    
    /**
     * These are the child view types; they must stay below getChildTypeCount, which allows 0 and 1
     * in the two-group layout and 0 to 2 in the three-group layout.
     */
    public static final int TYPE_TOPIC = 0;
    public static final int TYPE_WORD = 1;
    public static final int TYPE_HISTORY = 2;

    private final Context context = MainApplication.getInstance()
            .getApplicationContext();

    private final LayoutInflater inflater = LayoutInflater.from(context);

    private final ImageLoader imageLoader = NetworkManager.getInstance()
            .getImageLoader();

    /**
     * Its size decides the layout: three titles mean history, hot words and topics, and fewer mean
     * hot words and topics.
     */
    private List<String> groupTitles;
    private List<SearchWordItem> hotWords;
    private List<TopicInfo> topics;
    private List<SearchWordItem> historyWords;
    
    public void setHistoryWords(List<SearchWordItem> historyWords) {
        this.historyWords = historyWords;
    }

    public void setHotWords(List<SearchWordItem> hotWords) {
        this.hotWords = hotWords;
    }
    
    public List<SearchWordItem> getHotWords() {
        return hotWords;
    }

    public List<TopicInfo> getTopics() {
        return topics;
    }

    public void setTopics(List<TopicInfo> topics) {
        this.topics = topics;
    }

    public void setGroupTitles(List<String> groupTitles) {
        this.groupTitles = groupTitles;
    }
    
    public List<String> getGroupTitles() {
        return this.groupTitles;
    }
    
    // in right-to-left layouts the word goes to the right and the subtitle to the left
    private final boolean reversedLayout = LocaleManager.isRtl();
    /**
     * Returns null when the list for the group is null, and in the three-group layout also when
     * history is empty; getChildrenCount gives 0 in those cases, so the list view does not
     * normally ask for such a child.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (getGroupCount() < 3) {
            if (groupPosition == 0) {
                if(hotWords != null) {
                    return hotWords.get(childPosition);
                }
            } else if(groupPosition == 1 && topics != null) {
                return topics.get(childPosition);
            }
        } else {

            if (groupPosition == 0) {
                if(historyWords != null && historyWords.size() > 0) {
                    return historyWords.get(childPosition);
                }
            } else if (groupPosition == 1) {
                if (hotWords != null) {
                    return hotWords.get(childPosition);
                }
            } else if (groupPosition == 2 && topics != null) {
                return topics.get(childPosition);
            }
        }
        return null;
    }
    /**
     * A constant id is returned; this works because hasStableIds returns false.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder = null;
        // Reuse depends on the list view passing a convertView of the same child type, so the
        // holder read from its tag matches the layout that was inflated.
        final int childType = getChildType(groupPosition, childPosition);
        if (convertView == null) {
            switch (childType) {
            case TYPE_WORD:
            case TYPE_HISTORY: // same with hotwords
                convertView = inflater.inflate(
                        R.layout.search_history_child_item, parent, false);
                holder = new ChildViewHolder();
                holder.leftText = (TextView) convertView
                        .findViewById(R.id.search_group_left_item);
                holder.rightText = (TextView) convertView
                        .findViewById(R.id.search_group_right_item);
                convertView.setTag(holder);
                break;

            case TYPE_TOPIC:
                convertView = inflater.inflate(R.layout.search_child_topic_item,
                        parent, false);
                holder = new ChildViewHolder();
                holder.cover = (NetworkImageView) convertView
                        .findViewById(R.id.search_group_topic_cover);
                // A topic holder has no rightText, so the binding code below checks each holder
                // field for null before using it.
                holder.leftText = (TextView)convertView.findViewById(R.id.topic_name);
                convertView.setTag(holder);
                break;
            default:
                break;
            }
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        
        Object item = getChild(groupPosition, childPosition);
        if (item instanceof SearchWordItem) {
            SearchWordItem word = (SearchWordItem) item;
            // In right-to-left layouts the word goes in rightText and the subtitle in leftText,
            // and the listener classes swap sides with them, so the word column always posts the
            // tapped item and the subtitle column always posts a new item.
            if (reversedLayout) {
                // right
                if (holder.rightText != null) {
                    holder.rightText.setText(word.word);
                    // New listeners replace the ones left on a reused view, so a tap always
                    // reports the item currently bound to the row.
                    holder.rightText.setOnClickListener(new RtlWordClickListener(this, childType, word));
                }
                // left
                if (holder.leftText != null) {
                    if (!TextUtils.isEmpty(word.subtitle)) {
                        holder.leftText.setVisibility(View.VISIBLE);
                        holder.leftText.setText(word.subtitle);
                        holder.leftText.setOnClickListener(new RtlSubtitleClickListener(this, childType, word));
                    } else {
                        // INVISIBLE keeps the column's space in the row, whereas GONE would let
                        // the word text take it.
                        holder.leftText.setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                // left
                if (holder.leftText != null) {
                    holder.leftText.setText(word.word);
                    holder.leftText.setOnClickListener(new WordClickListener(this, childType, word));
                }
                // right
                if (holder.rightText != null) {
                    if (!TextUtils.isEmpty(word.subtitle)) {
                        holder.rightText.setVisibility(View.VISIBLE);
                        holder.rightText.setText(word.subtitle);
                        holder.rightText.setOnClickListener(new SubtitleClickListener(this, childType, word));
                    } else {
                        holder.rightText.setVisibility(View.INVISIBLE);
                    }
                    
                }
            }
        } else if (item instanceof TopicInfo) {
            TopicInfo topic = (TopicInfo) item;
            if (holder.cover != null) {
                // The default image is set before the URL request; it stands in while loading and
                // whenever thumb is empty.
                holder.cover.setDefaultImageResId(R.drawable.topic_cover_default);
                if(!TextUtils.isEmpty(topic.thumb)) {
                    holder.cover.setImageUrl(topic.thumb, imageLoader);
                } else {
                    holder.cover.setImageUrl(null, imageLoader);
                }
                holder.cover.setOnClickListener(new TagClickListener(this, topic));
            }
            
            if(holder.leftText != null) {
                holder.leftText.setText(topic.name);
            }
        }

        return convertView;
    }

    private class ChildViewHolder {
        public NetworkImageView cover;// cover image
        public TextView leftText;
        public TextView rightText;
    }


    /**
     * Follows the same group mapping as getChild and returns 0 for a null list.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        int count = 0;
        if (getGroupCount() < 3) {

            if (groupPosition == 0) {
                if (hotWords != null) {
                    count = hotWords.size();
                }
            } else if (groupPosition == 1 && topics != null) {
                count = topics.size();
            }
        } else {
            if (groupPosition == 0) {
                if (historyWords != null) {
                    count = historyWords.size();
                }
            } else if (groupPosition == 1) {
                if (hotWords != null) {
                    count = hotWords.size();
                }
            } else if (groupPosition == 2 && topics != null) {
                count = topics.size();
            }
        }
        return count;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupTitles != null ? groupTitles.get(groupPosition) : null;
    }

    @Override
    public int getGroupCount() {
        return groupTitles != null ? groupTitles.size() : 0;
    }

    /**
     * True only for group 0 of the three-group layout, and only while it has at least one history
     * word.
     */
    public boolean isHistoryGroup(int groupPosition) {
        if (getGroupCount() == 3 && groupPosition == 0 && historyWords != null && historyWords.size() > 0) {
            return true;
        }
        return false;
    }
    
    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        
        if (convertView == null) {
            // Group type 0 inflates hotwords_group_item and type 1 inflates hotwords_group_item2;
            // both layouts provide the same two views, so one holder class serves both.
            if (getGroupType(groupPosition) == 0) {
                convertView = inflater.inflate(R.layout.hotwords_group_item,
                        parent, false);
                holder = new GroupViewHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.search_lable_type);
                holder.deleteButton = (ImageView) convertView.findViewById(R.id.delete_history_btn);
                convertView.setTag(holder);
            } else {
                convertView = inflater.inflate(R.layout.hotwords_group_item2,
                        parent, false);
                holder = new GroupViewHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.search_lable_type);
                holder.deleteButton = (ImageView) convertView.findViewById(R.id.delete_history_btn);
                convertView.setTag(holder);
            }
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        String title = (String)getGroup(groupPosition);
        holder.titleView.setText(title);
        // In the three-group layout group 0 is the history group, so only that group shows the
        // delete button; on every other group the button is set to GONE, because group views are
        // reused.
        if (groupPosition == 0 && getGroupCount() == 3) { // 3 means there are hot words
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setOnClickListener(new SearchHistoryCleanListener(this));
        } else {
            holder.deleteButton.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class GroupViewHolder {
        public TextView titleView;
        public ImageView deleteButton;
    }
    
    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Children are not selectable, so taps are handled only by the listeners set on the child's
     * own text and cover views.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        if (getGroupCount() < 3) {
            // Two groups give TYPE_WORD for hot words and TYPE_TOPIC for topics; TYPE_HISTORY is
            // returned only in the three-group branch.
            return groupPosition == 0 ? TYPE_WORD : TYPE_TOPIC;
        } else {
            // 0 for history, 1 for hotwords
            if (groupPosition == 0) {
                return TYPE_HISTORY;
            } else if (groupPosition == 1) {
                return TYPE_WORD;
            } else {
                return TYPE_TOPIC;
            }
        }
    }

    @Override
    public int getChildTypeCount() {
        // Returns 3 only when there are exactly three groups, which is the only case where
        // TYPE_HISTORY is used.
        return getGroupCount() != 3 ? 2 : 3;
    }

    @Override
    public int getGroupType(int groupPosition) {
        if (getGroupCount() < 3) {
            // With three groups, history and hot words share group type 0 and topics use 1; with
            // fewer than three, hot words use 0 and topics use 1.
            return groupPosition == 0 ? 0 : 1;
        } else {
            return (groupPosition == 0 || groupPosition == 1) ? 0 : 1;
        }
    }

    @Override
    public int getGroupTypeCount() {
        return 2;
    }
}
