package com.baidu.dutube.events;

/**
 * Tells that the categories were loaded again and the tab at index is to be selected.
 */
public class CategoryReloadEvent {
    /**
     * Index into CategoryDao.getCategories(true), the list CategoryClickListener searches.
     */
    public int index;
}
