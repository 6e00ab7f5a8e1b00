package com.baidu.dutube.data.model;

/**
 * A watched video as the history keeps it, with the time it was watched (epoch milliseconds).
 */
public class VideoHistory {
    /**
     * Zero until setId gives it the stored row id. deleteHistory takes this id.
     */
    private int id;
    public String url;
    public String urlId;
    public String title;
    public String orginalBigUrl;
    public String vcount;
    public String vtime;
    public long watchTime;

    public VideoHistory(VideoInfo video) {
        url = video.url;
        urlId = video.urlId;
        title = video.title;
        orginalBigUrl = video.orginalBigUrl;
        vcount = video.vcount;
        vtime = video.vtime;
        // A new entry is stamped with the current time. getHistories overwrites it with the stored
        // watch_time.
        watchTime = System.currentTimeMillis();
    }

    /** The stored row's id. */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
