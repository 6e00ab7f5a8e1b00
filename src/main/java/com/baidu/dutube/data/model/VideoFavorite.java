package com.baidu.dutube.data.model;

/**
 * A liked video as the likes list keeps it.
 */
public class VideoFavorite {
    /**
     * Zero until setId gives it the stored row id. deleteFavorite takes this id.
     */
    private int id;
    public String url;
    public String urlId;
    public String title;
    public String orginalBigUrl;
    public String vcount;
    public String vtime;

    /**
     * Copies only the fields the favourite table keeps.
     */
    public VideoFavorite(VideoInfo video) {
        url = video.url;
        urlId = video.urlId;
        title = video.title;
        orginalBigUrl = video.orginalBigUrl;
        vcount = video.vcount;
        vtime = video.vtime;
    }

    /** The stored row's id. */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
