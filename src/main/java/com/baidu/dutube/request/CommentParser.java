/*
 * Builds one Comment per element of the reply's data array, in the server's order.
 */
package com.baidu.dutube.request;

import com.baidu.dutube.data.model.Comment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads a page of comments (data: [{id, user, avatar, content, likes, time}]) into a list.
 */
public class CommentParser extends DataParser {

    @Override
    protected Object parseData(JSONObject reply) throws JSONException {
        JSONArray data = reply.getJSONArray(dataKey);
        ArrayList<Comment> result = new ArrayList<Comment>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject o = data.getJSONObject(i);
            Comment comment = new Comment();
            comment.commentId = o.getString("id");
            comment.userName = o.getString("user");
            // A missing avatar reads as an empty string, and missing likes reads as "0"; the like
            // count is kept as a string.
            comment.avatarUrl = o.optString("avatar");
            comment.content = o.getString("content");
            comment.likeCount = o.optString("likes", "0");
            // id, user, content and time are required. If any is missing, JSONException makes the
            // base parse return null for the whole page, not a partial list.
            comment.publishTime = o.getLong("time");
            result.add(comment);
        }
        return result;
    }
}
