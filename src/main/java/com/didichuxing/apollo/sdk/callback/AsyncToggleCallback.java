package com.didichuxing.apollo.sdk.callback;

/**
 * Told the outcome of {@link com.didichuxing.apollo.sdk.Apollo#getAsyncToggle}.
 */
public interface AsyncToggleCallback {
    void onResult(AsyncToggleResult result);
}
