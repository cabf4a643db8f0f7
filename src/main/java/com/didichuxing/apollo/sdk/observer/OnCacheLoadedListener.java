package com.didichuxing.apollo.sdk.observer;

/**
 * Told once the locally cached toggles are loaded; one added after that is told at once.
 */
public interface OnCacheLoadedListener {
    void onCacheAlreadyLoaded();
}
