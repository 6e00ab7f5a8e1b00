package com.baidu.dutube.message.local.category;

import com.baidu.dutube.handler.BaseHandler;
import com.baidu.dutube.handler.BaseResponse;

/**
 * The stored categories were changed as the request asked.
 */
public class CategoryChangeResult extends BaseResponse {

    public CategoryChangeResult(BaseHandler.BaseRequest request, Boolean success) {
        // Passes success on unboxed, so it must not be null.
        super(request, success);
    }
}
