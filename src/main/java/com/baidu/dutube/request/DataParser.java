package com.baidu.dutube.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the parsers of replies that carry their payload under data: a reply whose code is not
 * 0, or whose payload does not read, gives null.
 */
public abstract class DataParser implements BaseRequestHandler.ResponseParser {

    @Override
    public void onStart(Object response) {
    }

    @Override
    public void onFinish(Object response) {
    }

    @Override
    public Object parse(Object response) {
        if (!(response instanceof JSONObject)) {
            throw new IllegalArgumentException(
                    "Response must be a JSONObject instance :" + response);
        }
        JSONObject obj = (JSONObject) response;
        try {
            if (obj.getInt(codeKey) != 0) {
                return null;
            }
            return parseData(obj);
        } catch (JSONException e) {
            return null;
        }
    }

    protected abstract Object parseData(JSONObject reply) throws JSONException;
}
