package com.baidu.dutube.update;

import com.baidu.dutube.request.AppRequestHandler;
import com.baidu.dutube.request.BaseRequestHandler;

import de.greenrobot.event.EventBus;

/**
 * Asks the server for the newest app version; the reply is an AppVersionResponse whose payload
 * is the AppVersionInfo.
 */
public class UpdateCheckHandler extends BaseRequestHandler {

    public UpdateCheckHandler(EventBus eventBus) {
        super(eventBus, null);
    }

    public void onEvent(final AppRequestHandler.AppVersionRequest request) {
        sendRequest(request, AppRequestHandler.AppVersionResponse.class);
    }
}
