package com.baidu.dutube.handler;

/**
 * The reply to a request: the request it answers and whether it succeeded.
 */
public class BaseResponse {
    public final BaseHandler.BaseRequest request;
    public final boolean success;

    public BaseResponse(BaseHandler.BaseRequest request, Boolean success) {
        this.request = request;
        // The Boolean is unboxed here, so a null success throws a NullPointerException.
        this.success = success;
    }
}
