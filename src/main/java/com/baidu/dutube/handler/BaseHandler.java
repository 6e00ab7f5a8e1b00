package com.baidu.dutube.handler;

import de.greenrobot.event.EventBus;

/**
 * A handler on the app's bus: it registers itself on the bus it is given and posts its results
 * there.
 */
public abstract class BaseHandler {

    protected final EventBus eventBus;

    public BaseHandler(EventBus eventBus) {
        this.eventBus = eventBus;
        // Registration happens in the constructor, so a subclass is on the bus before its own
        // constructor body runs.
        eventBus.register(this);
    }

    public void post(Object event) {
        eventBus.post(event);
    }

    /**
     * A request posted on the bus: tag (for cancelling), extra (handed back with the reply) and
     * whether it is enabled.
     */
    public static class BaseRequest {
        public final Object tag;
        public final Object extra;
        /**
         * enabled is the only field that can change after construction.
         */
        public boolean enabled;

        public BaseRequest(Object tag, boolean enabled, Object extra) {
            this.tag = tag;
            this.enabled = enabled;
            this.extra = extra;
        }
    }
}
