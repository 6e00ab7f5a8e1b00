/*
 * Parses a home-screen JSON reply into a HomeResponse: the code, an error message, or update,
 * version, a topic list and a grid of tags. Any JSONException makes the result null, which
 * parseResponse reports as "Parse error". parseTagList is public and static so it can fill a list
 * from an array of tag_id/tag_name/tag_img objects.
 */
package com.baidu.dutube.request;

import java.util.ArrayList;
import java.util.List;

import com.baidu.dutube.data.model.TopicInfo;
import com.baidu.dutube.data.model.result.HomeResponse;
import com.baidu.dutube.request.BaseRequestHandler.ResponseParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeDataParser implements BaseRequestHandler.ResponseParser {


    /**
     * Number of columns in each row of the tags grid; longer rows are cut to this many.
     */
    private final static int maxTagsPerRow = 3;

    @Override
    public void onStart(Object response) {

    }

    @Override
    public void onFinish(Object response) {
    }

    @Override
    public Object parse(Object response) {
        HomeResponse result = new HomeResponse();
        // A null or non-JSON input throws instead of returning null, so parseResponse does not
        // catch it.
        if (response == null || !(response instanceof JSONObject)) {
            throw new IllegalArgumentException(
                    "Response must be a JSONObject instance :" + response);
        }
        JSONObject obj = (JSONObject) response;
        try {
            result.code = obj.getInt(ResponseParser.codeKey);
            // Only a non-zero code together with an "errmsg" takes the error branch. A non-zero
            // code without "errmsg" still parses the data fields.
            if (obj.has(ResponseParser.errmsgKey) && result.code != 0) {
                result.errmsg = obj.getString(ResponseParser.errmsgKey);
            } else {
                if (obj.has("update")) {
                    result.update = obj.getInt("update");
                }
                if (obj.has("version")) {
                    result.version = obj.getString("version");
                }
                if (obj.has(ResponseParser.dataKey)) {
                    JSONArray data = obj.getJSONArray(ResponseParser.dataKey);
                    result.data = new ArrayList<TopicInfo>();
                    parseTagList(result.data, data);
                }
                if (obj.has("tags")) {
                    JSONArray tags = obj.getJSONArray("tags");
                    int len = tags.length();
                    // Each row is allocated at full width, so a row shorter than 3 keeps null
                    // slots: a row with one tag becomes [tag, null, null], and a row with five
                    // keeps only the first three.
                    TopicInfo[][] tagResult = new TopicInfo[tags.length()][maxTagsPerRow];
                    for (int i = 0; i < len; i++) {
                        JSONArray row = tags.getJSONArray(i);
                        int rowLen = Math.min(row.length(), maxTagsPerRow);
                        for (int j = 0; j < rowLen; j++) {
                            JSONObject t = row.getJSONObject(j);
                            TopicInfo tag = new TopicInfo();
                            tag.tagId = t.getString("id");
                            tag.name = t.getString("name");
                            tag.cols = t.getString("cols");
                            tag.thumb = t.getString("thumb");
                            tagResult[i][j] = tag;
                        }
                    }
                    result.tags = tagResult;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A missing key or wrong type anywhere discards all partial results.
            result = null;
        }
        return result;
    }

    /**
     * Appends to the given list without clearing it. A missing key throws JSONException to the
     * caller, and elements added before the failing one stay in the list.
     */
    public static final void parseTagList(List<TopicInfo> list, JSONArray data) throws JSONException {
        int len = data.length();
        for (int i = 0; i < len; i++) {
            TopicInfo t = new TopicInfo();
            JSONObject o = data.getJSONObject(i);
            t.tagId = o.getString("tag_id");
            t.name = o.getString("tag_name");
            t.thumb = o.getString("tag_img");
            list.add(t);
        }
    }

}
