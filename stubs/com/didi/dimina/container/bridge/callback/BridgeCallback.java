// Replacement for the mini-program container's bridge callback: the answer of a native bridge
// method to the script that called it (one JSON object in the container's form, {success, data,
// errMsg}).
package com.didi.dimina.container.bridge.callback;

public interface BridgeCallback {

    void onCallBack(Object... result);
}
