package com.baidu.dutube.bus;

import com.baidu.dutube.data.model.VideoInfo;

/**
 * Asks for a video to be played on the detail page, with where the tap came from for the
 * statistics; also closes the detail page (closeDetail) or tells of a player error or of a change
 * of layout direction.
 */
public class PlayEvent {
    public VideoInfo video;
    public boolean closeDetail;
    public boolean playerError;
    public boolean layoutChanged;
    /** Statistics page of the list the tap came from. */
    public String source;
    /** Tracker screen and label of the tap. */
    public String from;
    public String label;
    public String sourceName;
    public String sourceId;
    /** Row of the video in its list. */
    public int position;
    public int categoryId;
    public int playType;
    public int sourceType;
    public boolean fromTopic;
    public String pushId;
    public boolean push;
    public String keyword;
    public int type;
    public int floor;
    /** Suggestions come from the search (searchQuery at searchFilter) rather than the video. */
    public boolean fromSearch;
    public String searchQuery;
    public int searchFilter;
    public boolean recommendSource;
    public int resultCode;
    public String action;

    /**
     * Leaves video null, as for events that only close the page or report a player error or a
     * layout change.
     */
    public PlayEvent() {
    }

    public PlayEvent(VideoInfo video) {
        this.video = video;
    }
}
