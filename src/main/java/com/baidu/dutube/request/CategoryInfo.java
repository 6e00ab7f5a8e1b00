package com.baidu.dutube.request;

import com.baidu.dutube.data.model.Category;

import java.util.List;

/**
 * The categories the server lists for a language, in their order.
 */
public class CategoryInfo {
    public List<Category> items;
}
