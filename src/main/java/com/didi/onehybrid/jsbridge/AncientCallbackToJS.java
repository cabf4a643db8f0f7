package com.didi.onehybrid.jsbridge;

import com.didi.onehybrid.devmode.FusionRuntimeInfo;

/**
 * Callback argument of the oldest page protocol, which names its callbacks by number.
 */
public class AncientCallbackToJS extends DefaultCallbackToJS {

    public AncientCallbackToJS(IBridgeInvoker bridge, Integer callbackId, String traceId, FusionRuntimeInfo fusionRuntimeInfo) {
        super(bridge, String.valueOf(callbackId), traceId, fusionRuntimeInfo);
    }
}
