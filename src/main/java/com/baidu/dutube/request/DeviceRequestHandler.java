/*
 * Handles each UserSyncRequest posted on the bus by passing it to sendRequest, with
 * UserSyncResponse as the class of reply to build.
 */
package com.baidu.dutube.request;

import com.baidu.dutube.message.request.user.UserSyncRequest;
import com.jakewharton.disklrucache.DiskLruCache;

import de.greenrobot.event.EventBus;

/**
 * Sends the device's user settings to the server; the reply's payload is a BaseResult.
 */
public class DeviceRequestHandler extends BaseRequestHandler {

    public DeviceRequestHandler(EventBus eventBus, DiskLruCache cache) {
        super(eventBus, cache);
    }

    /**
     * Adds nothing to ResponseEvent, but its own class lets subscribers tell sync replies apart
     * from other replies.
     */
    public static class UserSyncResponse extends ResponseEvent {
        public UserSyncResponse(NetworkRequestEvent request, Boolean success, Object payload) {
            super(request, success, payload);
        }
    }

    public void onEvent(final UserSyncRequest event) {
        sendRequest(event, UserSyncResponse.class);
    }
}
