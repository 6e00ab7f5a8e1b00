/*
 * Robolectric tests of the rows of VideoCommentAdapter. They cover the relative publish time, the
 * like count text, and the choice between short text, full text and a more toggle for long
 * comments, including what a recycled row shows.
 */
package com.baidu.dutube.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.dutube.data.model.Comment;
import com.baidu.dutube.main.MainApplication;
import com.baidu.dutube.util.LanguagePrefs;
import com.tfboysvideos.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class VideoCommentAdapterTest {

    /**
     * Builds a comment published agoMillis before now, with a fixed user name and a like count of
     * "0" that the tests may override.
     */
    private static Comment comment(String id, String content, long agoMillis) {
        Comment comment = new Comment();
        comment.commentId = id;
        comment.userName = "user";
        comment.likeCount = "0";
        comment.content = content;
        comment.publishTime = System.currentTimeMillis() - agoMillis;
        return comment;
    }

    /** Lays the row out and runs the pre-draw listeners, as a frame would. */
    private static void draw(View row) {
        // The width is fixed at 600 px and the height is left unspecified, so the row takes the
        // height of its content.
        row.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, 600, row.getMeasuredHeight());
        // Dispatches pre-draw on the tree of fl_desc, so any pre-draw listener the adapter
        // registered runs against the measured layout.
        row.findViewById(R.id.fl_desc).getViewTreeObserver().dispatchOnPreDraw();
    }

    private static String shown(View row) {
        // Builds a code from what is visible, for example "short+more" when the short text and the
        // more toggle show, or "full" when only the full text does.
        return (row.findViewById(R.id.text).getVisibility() == View.VISIBLE ? "short" : "")
                + (row.findViewById(R.id.text_full).getVisibility() == View.VISIBLE ? "full" : "")
                + (row.findViewById(R.id.more).getVisibility() == View.VISIBLE ? "+more" : "");
    }

    @Test
    public void aRowTellsHowLongAgoTheCommentWasPublished() {
        LanguagePrefs.setLanguage("en");
        Context context = MainApplication.getContext();
        ArrayList<Comment> comments = new ArrayList<Comment>();
        // Two hours plus one minute keeps the expected "2 hours ago" away from the boundary with
        // one or three hours.
        comments.add(comment("c1", "Nice", 2 * DateUtils.HOUR_IN_MILLIS + 60000));
        View row = new VideoCommentAdapter(comments, context).getView(0, null, new ListView(context));
        assertEquals("2 hours ago",
                ((TextView) row.findViewById(R.id.published_time)).getText().toString());
    }

    @Test
    public void commentsAddedToAnEmptyPanelShowTheirLikeCounts() {
        Context context = MainApplication.getContext();
        ArrayList<Comment> comments = new ArrayList<Comment>();
        comments.add(comment("c1", "Nice", 60000));
        comments.add(comment("c2", "Fine", 60000));
        // A count of "08" must show as "8", and a null count must hide the view.
        comments.get(0).likeCount = "08";
        comments.get(1).likeCount = null;
        VideoCommentAdapter adapter = new VideoCommentAdapter(context);
        adapter.appendComments(comments);
        ListView parent = new ListView(context);
        View row = adapter.getView(0, null, parent);
        assertEquals("8", ((TextView) row.findViewById(R.id.like_count)).getText().toString());
        // Passing the first row as convertView checks that a recycled row hides like_count for the
        // null count.
        row = adapter.getView(1, row, parent);
        assertEquals(View.GONE, row.findViewById(R.id.like_count).getVisibility());
    }

    @Test
    public void aLongCommentOpensByItsToggleAndItsRecycledRowStartsClosedForTheNext() {
        Context context = MainApplication.getContext();
        ArrayList<Comment> comments = new ArrayList<Comment>();
        // The first two comments have five and four lines and are expected to be cut with a more
        // toggle; the one-line comment is not.
        comments.add(comment("c1", "one\ntwo\nthree\nfour\nfive", 60000));
        comments.add(comment("c2", "six\nseven\neight\nnine", 60000));
        comments.add(comment("c3", "short", 60000));
        VideoCommentAdapter adapter = new VideoCommentAdapter(comments, context);
        ListView parent = new ListView(context);

        View row = adapter.getView(0, null, parent);
        draw(row);
        assertEquals("short+more", shown(row));
        row.findViewById(R.id.more).performClick();
        draw(row);
        assertEquals("full", shown(row));

        // The row that was opened is recycled for the next long comment and must come back closed.
        row = adapter.getView(1, row, parent);
        draw(row);
        // A second draw, as a later frame would make, must still leave the row closed.
        draw(row);
        assertEquals("short+more", shown(row));

        // The row is recycled again, this time for a short comment, which shows no toggle.
        row = adapter.getView(2, row, parent);
        draw(row);
        assertEquals("short", shown(row));
    }
}
