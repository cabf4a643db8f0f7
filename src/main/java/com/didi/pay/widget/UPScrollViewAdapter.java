/*
 * Exposes a UPScrollView to script: createInstance parses its first argument as JSON attributes,
 * and invokeMethod dispatches by name, parsing insets from JSON, resolving child nodes from
 * numeric ids through mInstanceManager and forwarding the rest. Every case returns null.
 */
package com.didi.pay.widget;

import com.didi.hummer.render.component.view.d;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class UPScrollViewAdapter extends com.didi.hummer.render.component.view.BaseInvoker {
    @Override
    public String getName() {
        return "UPScrollView";
    }

    @Override
    protected Object invoke(Object instance, String methodName, Object[] args) {
        return invokeMethod((UPScrollView) instance, methodName, args);
    }

    @Override
    protected Object createInstance(com.didi.hummer.core.engine.JSValue jsContext, Object[] args) {
        return createScrollView(jsContext, args);
    }

    protected UPScrollView createScrollView(com.didi.hummer.core.engine.JSValue jsContext, Object[] args) {
        // A JSON object string here becomes the attribute Map; a missing or null argument creates
        // the view with null attributes, and a non-String value fails the cast.
        Map attrs = args.length > 0 && args[0] != null ? (Map) com.didi.hummer.core.util.HMGsonUtil.fromJson((String) args[0], new TypeToken<Map>() {
        }.getType()) : null;
        return new UPScrollView(mHummerContext, jsContext, attrs);
    }

    protected Object invokeMethod(UPScrollView instance, String method, Object[] args) {
        switch (method) {
            case "setInset": {
                // The inset JSON is parsed into a raw HashMap, so its keys and values are whatever
                // types the JSON parser produces.
                HashMap value = args.length > 0 && args[0] != null ? (HashMap) com.didi.hummer.core.util.HMGsonUtil.fromJson((String) args[0], new TypeToken<HashMap>() {
                }.getType()) : null;
                instance.setInset(value);
                break;
            }
            case "add": {
                // The node is found through mInstanceManager by its numeric ref id; a missing id looks up 0.
                long nodeRefId = args.length > 0 && args[0] != null ? ((Number) args[0]).longValue() : 0;
                instance.add((d) mInstanceManager.get(nodeRefId));
                break;
            }
            case "remove": {
                // Resolved the same way as add: a missing id looks up 0 and the result is cast to
                // d.
                long nodeRefId = args.length > 0 && args[0] != null ? ((Number) args[0]).longValue() : 0;
                instance.remove((d) mInstanceManager.get(nodeRefId));
                break;
            }
            case "fullScroll": {
                // The value is read as an int, so 1.0 becomes 1 and a missing argument gives 0.
                int animated = args.length > 0 && args[0] != null ? ((Number) args[0]).intValue() : 0;
                instance.fullScroll(animated);
                break;
            }
            case "updateContentSize": {
                instance.updateContentSize();
                break;
            }
            case "removeAll": {
                instance.removeAll();
                break;
            }

        }
        return null;
    }
}
