package com.baidu.dutube.bus.local.event;

/**
 * A video's favourite state was toggled; selected is its new state.
 */
public class FavoriteToggledEvent {
    public final FavoriteRequest request;
    public final boolean success;
    /**
     * The state after the toggle; success tells whether the toggle was stored.
     */
    public final boolean selected;

    public FavoriteToggledEvent(FavoriteRequest request, boolean success, boolean selected) {
        this.request = request;
        this.success = success;
        this.selected = selected;
    }
}
