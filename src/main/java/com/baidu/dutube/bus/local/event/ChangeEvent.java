package com.baidu.dutube.bus.local.event;

import com.baidu.dutube.data.model.VideoHistory;

/**
 * Tells that a watch-history entry changed: added, or removed when removed is set.
 */
public class ChangeEvent {
    public final Object request;
    /**
     * False means the entry was added; history is the entry concerned in either case.
     */
    public final boolean removed;
    public final VideoHistory history;

    public ChangeEvent(Object request, boolean removed, VideoHistory history) {
        this.request = request;
        this.removed = removed;
        this.history = history;
    }
}
