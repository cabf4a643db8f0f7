/*
 * Offers four static methods, each marked @JsMethod, that return string-keyed maps: userInfo,
 * appInfo and location return whatever CommonParams gives back, while deviceInfo builds a new
 * empty map.
 */
package com.valrelin.info;

import android.content.Context;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.valrelin.function.AppContext;
import com.valrelin.function.params.CommonParams;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Component
public class MFEContext {

    private static Context getContext() {
        return AppContext.getApplication();
    }

    @JsMethod
    public static Map<String, Object> deviceInfo( ) {
        // A new ConcurrentHashMap is made on every call, so each caller gets its own empty map and
        // no two callers share one.
        Map<String, Object> info = new ConcurrentHashMap<>();
        return info;
    }

    @JsMethod
    public static Map<String, Object> userInfo() {
        return CommonParams.getLoginParams();
    }

    @JsMethod
    public static Map<String, Object> appInfo() {
        return CommonParams.getAppParams();
    }

    @JsMethod
    public static Map<String, Object> location() {
        return CommonParams.getServiceParams();
    }

}
