package com.baidu.dutube.bus.local.event;

/**
 * A video was stored as a favourite.
 */
public class FavoriteAddedEvent {
    public final FavoriteRequest request;
    /**
     * False when storing failed; request names the view that asked.
     */
    public final boolean success;

    public FavoriteAddedEvent(FavoriteRequest request, boolean success) {
        this.request = request;
        this.success = success;
    }
}
