package com.didi.onehybrid.jsbridge;

import com.didi.onehybrid.devmode.FusionRuntimeInfo;

/**
 * Callback argument of the previous page protocol: the page names a global function that gets
 * the arguments; without one the reply goes by call id as in the current protocol.
 */
public class PreviousCallbackToJS extends DefaultCallbackToJS {

    private final String callback;

    public PreviousCallbackToJS(IBridgeInvoker bridge, String callbackId, String callback, String traceId, FusionRuntimeInfo fusionRuntimeInfo) {
        super(bridge, callbackId, traceId, fusionRuntimeInfo);
        this.callback = callback;
    }

    @Override
    public void onCallBack(Object... args) {
        if (callback == null || !callback.matches("[A-Za-z_$][\\w$.]*")) {
            super.onCallBack(args);
            return;
        }
        if (fusionRuntimeInfo != null) {
            fusionRuntimeInfo.recordBridgeCallback(traceId);
        }
        String params = toJsonArray(args).toString();
        bridge.executeCallJS("javascript:" + callback + ".apply(null, " + params + ");");
    }
}
