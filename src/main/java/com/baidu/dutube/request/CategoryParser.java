/*
 * Turns a successful reply into a CategoryInfo whose items keep the server's order of categories.
 */
package com.baidu.dutube.request;

import com.baidu.dutube.data.model.Category;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the categories of a language (data: [{id, name, type, drama}], banner: a page address)
 * into a CategoryInfo.
 */
public class CategoryParser extends DataParser {

    @Override
    protected Object parseData(JSONObject reply) throws JSONException {
        JSONArray data = reply.getJSONArray(dataKey);
        CategoryInfo result = new CategoryInfo();
        result.items = new ArrayList<Category>();
        // When the banner key is missing, banner stays null rather than an empty string.
        result.banner = reply.optString(bannerKey, null);
        for (int i = 0; i < data.length(); i++) {
            JSONObject o = data.getJSONObject(i);
            Category category = new Category();
            // id and name are required. An item lacking either throws JSONException, and the base
            // parse turns that into null for the whole reply. type and drama default to 0 when
            // absent.
            category.idNumber = o.getInt("id");
            category.label = o.getString("name");
            category.type = o.optInt("type");
            category.dramaCount = o.optInt("drama");
            result.items.add(category);
        }
        return result;
    }
}
