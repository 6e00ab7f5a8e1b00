/*
 * A request with no tag and no extra, enabled, that sends the stored user token to the device path
 * and is read by the shared base parser.
 */
package com.baidu.dutube.message.request.user;

import com.baidu.dutube.event.ApiConstants;
import com.baidu.dutube.request.BaseRequestHandler;
import com.baidu.dutube.request.ResponseParsers;
import com.baidu.dutube.util.LanguagePrefs;
import com.baidu.dutube.util.StringUtils;

/**
 * Tells the server the signed-in user's settings (the language goes with every request).
 */
public class UserSyncRequest extends BaseRequestHandler.NetworkRequestEvent {

    private static final BaseRequestHandler.ResponseParser parser =
            new ResponseParsers.BaseResponseParser();

    public UserSyncRequest() {
        super(null, null, true, parser);
    }

    @Override
    protected String getPath() {
        return ApiConstants.DEVICE_PATH;
    }

    @Override
    protected String getExtraParams() {
        // The token is URL-encoded so that characters such as & or = inside it cannot break the
        // query string.
        return "token=" + StringUtils.urlEncode(LanguagePrefs.getUserToken());
    }
}
