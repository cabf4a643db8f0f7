package com.didi.sdk.push;

/**
 * Receives the push frames registered for its {@link PushKey}.
 */
public interface PushReceiveListener<T extends PushResponse> {

    void onReceive(T response);
}
