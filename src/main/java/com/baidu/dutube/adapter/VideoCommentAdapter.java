/*
 * List adapter for video comments: each row shows the author's avatar and name, a like count
 * hidden at zero, and the comment text in a short and a full TextView. Each row also shows a
 * publish time formatted relative to a time fixed when the adapter was built. setComments swaps in
 * a new list and appendComments extends the current one, both refreshing the list. getView binds a
 * row and attaches a fresh ExpandOnPreDrawListener to the row's description layout, passing it the
 * adapter, the comment, both text views and the more button.
 */
package com.baidu.dutube.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.baidu.dutube.data.model.Comment;
import com.baidu.dutube.event.NetworkManager;
import com.baidu.dutube.util.FormatUtils;
import com.baidu.dutube.widget.RoundedImageView;
import com.tfboysvideos.R;

import java.util.ArrayList;

public class VideoCommentAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<Comment> comments = null;
    private ImageLoader imageLoader;
    /**
     * Set once in each constructor, so every time-ago label is measured from adapter creation, not
     * from when a row is bound.
     */
    private long referenceTime;

    public VideoCommentAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.comments = new ArrayList<Comment>();
        this.imageLoader = NetworkManager.getInstance().getImageLoader();
        this.referenceTime = System.currentTimeMillis();
    }

    /**
     * The given list is stored as is, so a null list leaves comments null until setComments;
     * getCount then returns 0.
     */
    public VideoCommentAdapter(ArrayList<Comment> comments, Context context) {
        this.inflater = LayoutInflater.from(context);
        this.comments = comments;
        this.imageLoader = NetworkManager.getInstance().getImageLoader();
        this.referenceTime = System.currentTimeMillis();
    }

    /**
     * A null argument is ignored and keeps the current list; otherwise the given list object
     * itself becomes the data.
     */
    public void setComments(ArrayList<Comment> comments) {
        if (comments != null) {
            this.comments = comments;
            notifyDataSetChanged();
        }
    }

    /**
     * Throws when the list given to the constructor was null and none was set since.
     */
    public void appendComments(ArrayList<Comment> comments) {
        if (comments != null) {
            this.comments.addAll(comments);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getItem(int position) {
        return (comments == null ? 0 : comments.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static class CommentViewHolder {
        RoundedImageView profile;
        TextView name;
        TextView likeCount;
        ImageView likeIcon;
        TextView text;
        ImageView moreButton;
        TextView fullText;
        TextView publishedTime;
        RelativeLayout descLayout;
        ExpandOnPreDrawListener preDrawListener;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final CommentViewHolder holder;
        // The first use inflates the row without a parent and caches every child view in a
        // CommentViewHolder stored in the tag.
        if (view == null) {
            holder = new CommentViewHolder();
            view = inflater.inflate(R.layout.video_comment_item, null);
            holder.profile = (RoundedImageView) view.findViewById(R.id.profile);
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.likeCount = (TextView) view.findViewById(R.id.like_count);
            holder.likeIcon = (ImageView) view.findViewById(R.id.like_icon);
            holder.text = (TextView) view.findViewById(R.id.text);
            holder.fullText = (TextView) view.findViewById(R.id.text_full);
            holder.moreButton = (ImageView) view.findViewById(R.id.more);
            holder.publishedTime = (TextView) view
                    .findViewById(R.id.published_time);
            holder.descLayout = (RelativeLayout) view.findViewById(R.id.fl_desc);
            view.setTag(holder);
        } else {
            holder = (CommentViewHolder) view.getTag();
        }

        // With a null or empty list nothing is bound, and the inflated row is returned as is.
        if (comments != null && comments.size() > 0) {
            final Comment comment = comments.get(position);
            // Setting the default image first makes an empty avatarUrl show the placeholder rather
            // than a recycled row's avatar.
            holder.profile.setDefaultImageResId(R.drawable.template_small_video_default);
            if (!TextUtils.isEmpty(comment.avatarUrl)) {
                holder.profile.setImageUrl(comment.avatarUrl, imageLoader);
            } else {
                holder.profile.setImageUrl(null, imageLoader);
            }
            holder.name.setText(comment.userName);

            // a missing or non-numeric likeCount counts as zero
            if (FormatUtils.isZeroCount(comment.likeCount)) {
                holder.likeCount.setVisibility(View.GONE);
                holder.likeIcon.setVisibility(View.GONE);
            } else {
                holder.likeCount.setVisibility(View.VISIBLE);
                holder.likeIcon.setVisibility(View.VISIBLE);
                // The count text is only updated when visible, so a hidden count may still hold an
                // older value.
                holder.likeCount.setText(FormatUtils.formatCount(comment.likeCount));
            }

            // Both views get the same content; the pre-draw listener added below receives both,
            // along with the more button.
            holder.text.setText(comment.content);
            holder.fullText.setText(comment.content);
            holder.publishedTime.setText(FormatUtils.formatTimeAgo(comment.publishTime,
                    referenceTime));

            // a recycled row drops the listener of the comment it showed before
            holder.descLayout.getViewTreeObserver().removeOnPreDrawListener(holder.preDrawListener);
            // A new listener is created for each bind and remembered in the holder, so the next
            // bind of this row can remove it.
            holder.preDrawListener = new ExpandOnPreDrawListener(this, comment, holder.fullText, holder.text, holder.moreButton);
            holder.descLayout.getViewTreeObserver().addOnPreDrawListener(holder.preDrawListener);
        }
        return view;
    }

}
