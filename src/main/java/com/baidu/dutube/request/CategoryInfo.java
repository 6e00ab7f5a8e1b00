package com.baidu.dutube.request;

import com.baidu.dutube.data.model.Category;

import java.util.List;

/**
 * The categories the server lists for a language, in their order, and the address of the
 * promotion page to show over them (null when there is none).
 */
public class CategoryInfo {
    public List<Category> items;
    public String banner;
}
