/*
 * Holds two parsers used by request events. AppVersionParser reads the version fields from "data"
 * on code 0, or "errmsg" otherwise. BaseResponseParser keeps only the code and an optional
 * "errmsg". Both throw on non-JSON input and return null on any JSONException, which parseResponse
 * reports as "Parse error".
 */
package com.baidu.dutube.request;

import com.baidu.dutube.data.model.result.AppVersionInfo;
import com.baidu.dutube.data.model.result.BaseResult;
import com.baidu.dutube.request.BaseRequestHandler.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParsers {


    public static class AppVersionParser implements BaseRequestHandler.ResponseParser {

        @Override
        public void onStart(Object response) {
        }


        @Override
        public void onFinish(Object response) {
        }


        @Override
        public Object parse(Object response) {
            AppVersionInfo result = new AppVersionInfo();
            if (response == null || !(response instanceof JSONObject)) {
                throw new IllegalArgumentException(
                        "Response must be a JSONObject instance :" + response);
            }
            JSONObject obj = (JSONObject) response;
            try {
                result.code = obj.getInt(ResponseParser.codeKey);
                // On code 0, "data" is optional, but if it is present, all four keys are required
                // or the whole result becomes null.
                if (result.code == 0) {
                    if (obj.has(ResponseParser.dataKey)) {
                        result.url = obj.getJSONObject(ResponseParser.dataKey).getString("url");
                        result.description = obj.getJSONObject(ResponseParser.dataKey).getString("description");
                        result.version = obj.getJSONObject(ResponseParser.dataKey).getString("version");
                        result.versionNo = obj.getJSONObject(ResponseParser.dataKey).getString("version_no");

                    }
                } else {
                    // On a non-zero code, "errmsg" must be present, or the result is null.
                    result.errmsg = obj.getString(ResponseParser.errmsgKey);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                result = null;
            }
            return result;
        }
    }


    /**
     * <code>BaseResponseParser</code>
     * 基础request的解析器
     */
    public static class BaseResponseParser implements BaseRequestHandler.ResponseParser {

        @Override
        public void onStart(Object response) {
        }

        @Override
        public void onFinish(Object response) {
        }

        @Override
        public Object parse(Object response) {
            // A reply with any "code" gives a non-null result, so parseResponse marks it a success
            // even when the code is non-zero.
            BaseResult result = new BaseResult();
            if (response == null || !(response instanceof JSONObject)) {
                throw new IllegalArgumentException(
                        "Response must be a JSONObject instance :" + response);
            }
            JSONObject obj = (JSONObject) response;
            try {
                result.code = obj.getInt(ResponseParser.codeKey);
                if (obj.has(ResponseParser.errmsgKey)) {
                    result.errmsg = obj.getString(ResponseParser.errmsgKey);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                result = null;
            }
            return result;
        }
    }
}
