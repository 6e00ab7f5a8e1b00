/*
 * Reads the data object's two arrays into an ExploreResult: hot words as flat strings in the
 * server's order, and topics through HomeDataParser.parseTagList.
 */
package com.baidu.dutube.request;

import com.baidu.dutube.data.model.TopicInfo;
import com.baidu.dutube.net.task.ExploreResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the explore page (data: {hotwords: [word, subtitle, ...], topics: [{tag_id, tag_name,
 * tag_img}]}) into an ExploreResult.
 */
public class ExploreParser extends DataParser {

    @Override
    protected Object parseData(JSONObject reply) throws JSONException {
        JSONObject data = reply.getJSONObject(dataKey);
        ExploreResult result = new ExploreResult();
        result.hotWords = new ArrayList<String>();
        JSONArray words = data.getJSONArray("hotwords");
        for (int i = 0; i < words.length(); i++) {
            // Words and subtitles are paired only by their order, so [a, a-sub, b, b-sub] stays a
            // flat list of four entries.
            result.hotWords.add(words.getString(i));
        }
        result.topics = new ArrayList<TopicInfo>();
        // If either array is missing, the parse throws, and the base parser returns null for the
        // whole page.
        HomeDataParser.parseTagList(result.topics, data.getJSONArray("topics"));
        return result;
    }
}
