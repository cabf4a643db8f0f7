package com.didichuxing.apollo.sdk.observer;

/**
 * Told when the toggles change.
 */
public interface OnToggleStateChangeListener {
    void onStateChanged();
}
