package com.baidu.dutube.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.baidu.dutube.adapter.VideoCommentAdapter;
import com.baidu.dutube.base.BaseFragment;
import com.baidu.dutube.data.model.Comment;
import com.baidu.dutube.data.model.VideoInfo;
import com.baidu.dutube.request.CommentRequestHandler;
import com.tfboysvideos.R;

import java.util.ArrayList;

/**
 * The comments panel of the detail page: the video's comments from the server, a page at a time
 * as the list is scrolled to its end. Its close button posts CloseEvent; the detail page removes
 * it.
 */
public class CommentAndTagFragment extends BaseFragment implements View.OnClickListener,
        AbsListView.OnScrollListener {

    /**
     * A reply of exactly this many comments means another page may follow.
     */
    private static final int PAGE_SIZE = 20;

    /** Asks the detail page to close the panel. */
    public static class CloseEvent {
    }

    private VideoInfo video;
    private VideoCommentAdapter adapter;
    private int page;
    private boolean loading;
    private boolean hasMore;

    /**
     * Shows the comments of another video; before the panel has its view, only keeps the video.
     */
    public void updateVideo(VideoInfo video) {
        this.video = video;
        if (adapter != null) {
            // Clears the old video's comments before the new video's first page arrives.
            adapter.setComments(new ArrayList<Comment>());
            loadPage(0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.comment_panel, container, false);
        ListView list = (ListView) view.findViewById(R.id.comment_list);
        adapter = new VideoCommentAdapter(context);
        list.setAdapter(adapter);
        list.setOnScrollListener(this);
        view.findViewById(R.id.comment_close).setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadPage(0);
    }

    /**
     * Records page before the reply comes, so the reply knows whether to replace or append. With
     * no video, nothing is requested.
     */
    private void loadPage(int pageNum) {
        if (video == null) {
            return;
        }
        page = pageNum;
        loading = true;
        // The reply's request.extra must be this same video object, or the reply is dropped.
        eventBus.post(new CommentRequestHandler.CommentRequest(null, video, video.urlId, pageNum,
                PAGE_SIZE));
    }

    @SuppressWarnings("unchecked")
    public void onEventMainThread(CommentRequestHandler.CommentResponse response) {
        // a reply for a video shown before
        if (response.request.extra != video) {
            return;
        }
        loading = false;
        ArrayList<Comment> comments = response.success ? (ArrayList<Comment>) response.payload
                : null;
        // A failed or short page stops paging. Only a full page of 20 lets scrolling ask for the
        // next.
        hasMore = comments != null && comments.size() == PAGE_SIZE;
        if (page == 0) {
            adapter.setComments(comments);
        } else {
            adapter.appendComments(comments);
        }
    }

    @Override
    public void onClick(View v) {
        // The panel does not remove itself. The detail page does, on CloseEvent.
        eventBus.post(new CloseEvent());
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // loading stops repeated scroll events from asking for the same page twice. The end is
        // reached when the last row is visible.
        if (hasMore && !loading && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadPage(page + 1);
        }
    }
}
