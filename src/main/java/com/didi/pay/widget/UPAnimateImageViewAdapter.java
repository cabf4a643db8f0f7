/*
 * Exposes a UPAnimateImageView to script: creation takes an optional string argument, and
 * invokeMethod routes the start, stop and animate-info calls by name, parsing the animate info
 * from JSON; unknown names do nothing and every call returns null.
 */
package com.didi.pay.widget;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class UPAnimateImageViewAdapter extends com.didi.hummer.render.component.view.BaseInvoker {
    @Override
    public String getName() {
        return "UPAnimateImageView";
    }

    @Override
    protected Object invoke(Object instance, String methodName, Object[] args) {
        return invokeMethod((UPAnimateImageView) instance, methodName, args);
    }

    @Override
    protected Object createInstance(com.didi.hummer.core.engine.JSValue jsContext, Object[] args) {
        return createAnimateImageView(jsContext, args);
    }

    protected UPAnimateImageView createAnimateImageView(com.didi.hummer.core.engine.JSValue jsContext, Object[] args) {
        String type = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
        return new UPAnimateImageView(mHummerContext, jsContext, type);
    }

    protected Object invokeMethod(UPAnimateImageView instance, String method, Object[] args) {
        switch (method) {
            case "startAnimating": {
                instance.startAnimating();
                break;
            }
            case "stopAnimating": {
                instance.stopAnimating();
                break;
            }
            case "setAnimateInfo": {
                // args[0] must be a JSON string; it is parsed into a raw Map with no declared key
                // or value types, and null is passed when the argument is absent.
                Map value = args.length > 0 && args[0] != null ? (Map) com.didi.hummer.core.util.HMGsonUtil.fromJson((String) args[0], new TypeToken<Map>() {
                }.getType()) : null;
                instance.setAnimateInfo(value);
                break;
            }

        }
        return null;
    }
}
