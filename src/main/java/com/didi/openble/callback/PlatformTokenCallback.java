package com.didi.openble.callback;

public interface PlatformTokenCallback extends ErrorCallback {

    /**
     * Called when the platform token request succeeds.
     */
    void onSuccess();

}
