package com.baidu.dutube.message.local.category;

import com.baidu.dutube.handler.BaseHandler;

/**
 * Asks for the stored categories to be changed; extra is the category, or its index, to show
 * afterwards, and refreshPager asks the home screen to rebuild its pages.
 */
public class CategoryChangeRequest extends BaseHandler.BaseRequest {

    public boolean refreshPager;

    public CategoryChangeRequest(Object extra) {
        // No tag, always enabled, and refreshPager starts false.
        super(null, true, extra);
    }
}
