/*
 * Base for the list and grid adapters: every subclass must accept a generic list through setData
 * and a two-dimensional topic grid through setAlbumGrid, while setItems, setItemArray and reset do
 * nothing unless a subclass overrides them.
 */
package com.baidu.dutube.adapter;

import android.widget.BaseAdapter;

import com.baidu.dutube.data.model.TopicInfo;
import com.baidu.dutube.data.model.VideoInfo;
import com.baidu.dutube.util.ListData;

import java.util.List;

/**
 * 数据Adapter的基类。
 */
public abstract class BaseDataAdapter extends BaseAdapter {
    /**
     * 为Grid提供数据。
     *
     * @param data 数据。
     */
    public abstract void setData(List<?> data);

    /**
     * 为playlistgrid设置数据。
     *
     * @param topics 数据。
     */
    public abstract void setAlbumGrid(TopicInfo[][] topics);

    public void setItems(List<VideoInfo> items, ListData.LoadResult loadResult) {

    }

    public void setItemArray(VideoInfo[] items) {

    }

    public void reset() {

    }

}
