package com.baidu.dutube.bus.local.event;

/**
 * A video was taken out of the favourites.
 */
public class FavoriteRemovedEvent {
    public final FavoriteRequest request;
    /**
     * False when the removal failed; request ties the result to its view.
     */
    public final boolean success;

    public FavoriteRemovedEvent(FavoriteRequest request, boolean success) {
        this.request = request;
        this.success = success;
    }
}
