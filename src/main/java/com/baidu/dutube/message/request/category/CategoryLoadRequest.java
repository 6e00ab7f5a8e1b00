package com.baidu.dutube.message.request.category;

import com.baidu.dutube.event.ApiConstants;
import com.baidu.dutube.request.BaseRequestHandler;
import com.baidu.dutube.request.CategoryParser;
import com.baidu.dutube.util.LocaleManager;

/**
 * Asks for the categories of the language saved in LocaleManager.savedLanguage; the language is
 * the request's extra.
 */
public class CategoryLoadRequest extends BaseRequestHandler.NetworkRequestEvent {

    /**
     * One parser is shared by all the requests.
     */
    private static final BaseRequestHandler.ResponseParser parser = new CategoryParser();

    public CategoryLoadRequest() {
        // The language is read when the request is built; a later change does not affect it.
        super(null, LocaleManager.savedLanguage, true, parser);
    }

    @Override
    public String getCacheKey() {
        // The key holds the language, so each language's list is cached apart, as in catglist-en.
        return "catglist-" + extra;
    }

    @Override
    protected String getPath() {
        return ApiConstants.VER_CAT_LIST_PATH;
    }
}
