package com.didi.sdk.app;

/**
 * Hook with prepare and release callbacks.
 */
public interface LifecycleHook {

    /**
     * Called to get the hook ready before use.
     */
    void onPrepare();

    void onRelease();
}
