package com.didi.openble.api.callback;

import com.didi.openble.api.model.RequestOptions;

/**
 * Asked for the platform token of the device that a command is for.
 */
public interface ResultListener {
    void onDeviceResult(RequestOptions options, ErrorCallback callback);
}
