package com.baidu.dutube.request;

import com.baidu.dutube.data.model.result.SearchSuggest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a list of keywords (data: ["word", ...]) into a SearchSuggest.
 */
public class KeywordParser extends DataParser {

    @Override
    protected Object parseData(JSONObject reply) throws JSONException {
        JSONArray data = reply.getJSONArray(dataKey);
        SearchSuggest result = new SearchSuggest();
        result.suggestions = new String[data.length()];
        for (int i = 0; i < data.length(); i++) {
            result.suggestions[i] = data.getString(i);
        }
        return result;
    }
}
