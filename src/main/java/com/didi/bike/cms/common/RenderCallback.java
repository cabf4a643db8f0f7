package com.didi.bike.cms.common;

/**
 * The result of rendering one Hummer page.
 */
public interface RenderCallback {

    class RenderEvent {
        public boolean success;
        public String message;
    }

    void onRenderEvent(RenderEvent event);
}
