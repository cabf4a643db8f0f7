package com.didichuxing.apollo.sdk.callback;

import com.didichuxing.apollo.sdk.IToggle;

/**
 * The outcome of {@link com.didichuxing.apollo.sdk.Apollo#getAsyncToggle}: the toggle, or null when
 * the refresh did not complete in time.
 */
public class AsyncToggleResult {
    private final IToggle mToggle;

    public AsyncToggleResult(IToggle toggle) {
        mToggle = toggle;
    }

    public IToggle getToggle() {
        return mToggle;
    }
}
