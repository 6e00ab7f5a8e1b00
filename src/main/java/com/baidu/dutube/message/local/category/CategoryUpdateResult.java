package com.baidu.dutube.message.local.category;

import com.baidu.dutube.data.model.Category;

import java.util.List;

/**
 * A new list of the current language's categories, to be stored and shown.
 */
public class CategoryUpdateResult {
    /**
     * Both fields stay false and null until the sender fills them.
     */
    public boolean success;
    public List<Category> categories;
}
