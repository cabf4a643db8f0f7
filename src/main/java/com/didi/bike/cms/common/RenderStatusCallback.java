/*
 * Interface that receives a render outcome as a success flag and message.
 */
package com.didi.bike.cms.common;

public interface RenderStatusCallback {

    class RenderEvent {
        public boolean success;
        public String message;
    }

    void onStatus(final RenderEvent event);

}
