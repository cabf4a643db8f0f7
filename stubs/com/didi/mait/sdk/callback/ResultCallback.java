// Replacement: the older, untyped form of the bundle SDK's Callback.
package com.didi.mait.sdk.callback;

public interface ResultCallback {

    void onResult(Object result);
}
