package com.didi.openble.callback;

public interface PlatformTokenCallback extends ErrorCallback {

    /**
     * Called when the connection drops during platform token handling.
     */
    void onDisconnected();

}
