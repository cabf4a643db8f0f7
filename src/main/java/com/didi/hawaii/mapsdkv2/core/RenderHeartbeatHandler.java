/*
 * Fans Choreographer vsync ticks out to registered render callbacks, with one handler per thread.
 * getInstance keeps the handler in a ThreadLocal and builds its Choreographer provider on the
 * calling thread, so that thread needs a Looper. Adding the first callback posts the shared frame
 * callback. On each frame it passes the frame time to every registered callback, then reposts
 * itself while any remain. The chain therefore stops once the list empties and restarts on the
 * next add.
 */
package com.didi.hawaii.mapsdkv2.core;

import android.view.Choreographer;

import java.util.ArrayList;

public class RenderHeartbeatHandler {

    private final ArrayList<RenderFrameCallback> renderCallbacks = new ArrayList<>();

    /**
     * Reposting only while the list is non-empty means removing the last callback ends the chain
     * after the current frame.
     */
    private final Choreographer.FrameCallback mFrameCallback =
            new Choreographer.FrameCallback() {
                @Override
                public void doFrame(long frameTimeNanos) {
                    doRenderFrame(frameTimeNanos);
                    if (renderCallbacks.size() > 0) {
                        getProvider().postFrameCallback(this);
                    }
                }
            };

    public final static ThreadLocal<RenderHeartbeatHandler> sRenderHandler = new ThreadLocal<>();

    private MyFrameCallbackProvider provider;

    public static RenderHeartbeatHandler getInstance() {
        ThreadLocal<RenderHeartbeatHandler> mSocketOutThread = sRenderHandler;
        if (mSocketOutThread.get() == null) {
            RenderHeartbeatHandler renderHeartbeatHandler = new RenderHeartbeatHandler();
            // Creating the provider here binds the Choreographer of this thread when the handler
            // is built, not at the first post.
            renderHeartbeatHandler.getProvider();
            mSocketOutThread.set(renderHeartbeatHandler);
        }
        return mSocketOutThread.get();
    }

    public void addRenderFrameCallback(RenderFrameCallback callback) {
        // An empty list means no frame is pending, so only the first add restarts the chain; later
        // adds join the frames already running.
        if (renderCallbacks.size() == 0)
            getProvider().postFrameCallback(mFrameCallback);
        // Duplicate adds are ignored, so one listener is never called twice in a frame.
        if (!renderCallbacks.contains(callback)) {
            renderCallbacks.add(callback);
        }
    }

    public void removeRenderFrameCallback(RenderFrameCallback callback) {
        renderCallbacks.remove(callback);
    }

    private void doRenderFrame(long frameTimeNanos) {
        for (int i = 0, count = renderCallbacks.size(); i < count; i++) {
            final RenderFrameCallback callback = renderCallbacks.get(i);
            if (callback != null) {
                callback.doRenderFrame(frameTimeNanos);
            }
        }
    }

    private MyFrameCallbackProvider getProvider() {
        if (provider == null) {
            provider = new MyFrameCallbackProvider();
        }
        return provider;
    }

    private class MyFrameCallbackProvider {

        final Choreographer mChoreographer = Choreographer.getInstance();

        public void postFrameCallback(Choreographer.FrameCallback callback) {
            // Removing first keeps at most one pending post of the same callback, even if a frame
            // is already queued.
            mChoreographer.removeFrameCallback(callback);
            mChoreographer.postFrameCallback(callback);
        }

        public void postFrameCallbackDelay(Choreographer.FrameCallback callback, long delayMillis) {
            mChoreographer.postFrameCallbackDelayed(callback, delayMillis);
        }

    }

    interface RenderFrameCallback {
        void doRenderFrame(long frameUpdateTime);
    }

}
