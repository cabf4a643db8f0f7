package com.didi.hawaii.mapsdkv2.core;

/**
 * Turns per-thread vsync ticks into render requests on the listener. The constructor registers
 * with the calling thread's handler at once, but ticks are ignored until start or resume sets the
 * scheduled flag. Pause clears that flag, and shutDown also unregisters. The fps argument divides
 * the vsync rate rather than setting it: above 1, a tick renders only when nearly one frame
 * interval has passed since the last render.
 */
final class RenderHeartbeatV2 implements RenderHeartbeatHandler.RenderFrameCallback, RenderHeartBeat {

    private final static int FPS = 60;
    private final static int THRESHOLD_TIME = 1;

    private final RenderListener listener;
    private boolean hasScheduled = false;
    private long mLastFrameTimeNanos;
    private RenderHeartbeatHandler renderHeartbeatHandler;

    private float fpsRatio = 1f;
    private float frameTime = 1000f / (FPS / fpsRatio);

    RenderHeartbeatV2(RenderListener listener) {
        this.listener = listener;
        renderHeartbeatHandler = RenderHeartbeatHandler.getInstance();
        renderHeartbeatHandler.addRenderFrameCallback(this);
    }

    @Override
    public synchronized void start(int fps) {
        changeFpsTo(fps);
        hasScheduled = true;
    }

    @Override
    public synchronized void resume(int fps) {
        changeFpsTo(fps);
        hasScheduled = true;
        if (listener != null) {
            // Asks for one render immediately instead of waiting for the next accepted tick.
            listener.invokeRequestRender();
        }
    }

    @Override
    public synchronized void pause() {
        hasScheduled = false;
    }

    @Override
    public synchronized void changeFpsTo(int fps) {
        if (this.fpsRatio != fps) {
            this.fpsRatio = (float) fps;
            // For example, fps 2 gives 1000 / (60 / 2) = 33.3 ms, so with 60 Hz ticks every second
            // tick renders; fps 1 gives 16.7 ms and no throttling.
            this.frameTime = 1000f / (FPS / fpsRatio);
        }
    }

    @Override
    public synchronized void shutDown() {
        hasScheduled = false;
        renderHeartbeatHandler.removeRenderFrameCallback(this);
    }

    @Override
    public void doRenderFrame(final long frameUpdateTime) {
        if (!hasScheduled) {
            return;
        }
        /*
         * * 1e-6f : 纳秒转毫秒
         * THRESHOLD_TIME : 1ms 容差
         * */
        if (fpsRatio > 1f && (frameUpdateTime - mLastFrameTimeNanos) * 1e-6f < frameTime - THRESHOLD_TIME) {
            return;
        }
        if (listener != null) {
            listener.invokeRequestRender();
            // Only rendered ticks move this timestamp, so skipped ticks add up toward the next
            // interval; starting from zero, the first scheduled tick renders.
            mLastFrameTimeNanos = frameUpdateTime;
        }
    }

}
