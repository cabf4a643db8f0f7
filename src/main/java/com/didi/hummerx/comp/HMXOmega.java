package com.didi.hummerx.comp;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics events of page script.
 */
@Component(a = "Omega")
public class HMXOmega {

    @JsMethod
    public static void trackEvent(String eventName, Map<String, Object> params) {
        OmegaSDK.trackEvent(eventName, params);
    }

    /**
     * An error event: its type, sub-type and tips (also in English) go with the script's params
     * under those names.
     */
    @JsMethod
    public static void trackError(String eventName, String type, String subType, String tips, String tipsEn,
                                  Map<String, Object> params) {
        Map<String, Object> attrs = new HashMap<>();
        if (params != null) {
            attrs.putAll(params);
        }
        attrs.put("type", type);
        attrs.put("subType", subType);
        attrs.put("tips", tips);
        attrs.put("tipsEn", tipsEn);
        OmegaSDK.trackEvent(eventName, attrs);
    }
}
