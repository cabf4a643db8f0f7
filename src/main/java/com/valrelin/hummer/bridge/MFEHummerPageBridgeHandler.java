/*
 * Dispatches JS calls to MFEHummerPageBridge by method name. createInstance returns a fresh
 * bridge, and invoke passes it to invokeMethod, which converts the raw arguments and calls the
 * static bridge methods. Every call returns null, and an unknown name falls through without doing
 * anything.
 */
package com.valrelin.hummer.bridge;

import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class MFEHummerPageBridgeHandler extends BaseInvoker {

    @Override
    protected Object invoke(Object bridgeInstance, String methodName, Object[] params) {
        return invokeMethod((MFEHummerPageBridge) bridgeInstance, methodName, params);
    }

    @Override
    protected Object createInstance(JSValue hmEngine, Object[] params) {
        return createBridge(hmEngine, params);
    }

    protected MFEHummerPageBridge createBridge(JSValue hmEngine, Object[] params) {
        return new MFEHummerPageBridge();
    }

    protected Object invokeMethod(MFEHummerPageBridge bridge, String method, Object[] params) {
        switch (method) {
            case "openPage":
                // params[0] becomes a string through String.valueOf, and params[1] must be a JSON
                // string, so '{"a":1}' parses to a one-entry map while a non-String value throws
                // ClassCastException; a missing or null entry passes null.
                MFEHummerPageBridge.openPage(
                        params.length > 0 && params[0] != null ? String.valueOf(params[0]) : null,
                        params.length > 1 && params[1] != null ? (Map) HMGsonUtil.fromJson((String) params[1], new TypeToken<Map<String, Object>>() {}.getType()) : null);
                break;
            case "closePage":
                MFEHummerPageBridge.closePage();
                break;
        }
        return null;
    }

    @Override
    public String getName() {
        return "MFEHummerPageBridge";
    }
}
