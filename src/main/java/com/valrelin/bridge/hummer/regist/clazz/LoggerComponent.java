/*
 * Forwards script logging calls to the static MFELogger methods. The typed invoke picks a branch
 * by method name. It turns the first argument into an event code and parses the second, a JSON
 * text, into a map, then calls the matching level. setLogType takes a numeric type instead. Every
 * branch breaks, so each call returns null to the script.
 */
package com.valrelin.bridge.hummer.regist.clazz;

import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/** Dispatches JS calls to MFELogger. */
public class LoggerComponent extends BaseInvoker {

    @Override
    protected Object invoke(Object o, String s, Object[] os) {
        return invoke((MFELogger) o, s, os);
    }

    @Override
    protected Object createInstance(JSValue context, Object[] params) {
        return createViewInstance(context, params);
    }

    protected MFELogger createViewInstance(JSValue context, Object[] params) {
        return new MFELogger();
    }

    protected Object invoke(MFELogger view, String method, Object[] args) {
        switch (method) {
            case "setLogType": {
                // A missing or null type becomes 0. A present value must be a Number or the cast
                // throws ClassCastException, and intValue drops any fraction, so 2.7 gives 2.
                int type = args.length > 0 && args[0] != null ? ((Number) args[0]).intValue() : 0;
                MFELogger.setLogType(type);
                break;
            }
            case "infoEvent": {
                // A missing or null code passes null, and other values become text through
                // String.valueOf, so a Double 404.0 becomes "404.0".
                String code = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                // Params arrive as a String and are parsed into a map by HMGsonUtil.fromJson; a non-String value
                // throws ClassCastException.
                Map<String, Object> params = args.length > 1 && args[1] != null ? HMGsonUtil.fromJson((String) args[1], new TypeToken<Map<String, Object>>() {}.getType()) : null;
                MFELogger.infoEvent(code, params);
                break;
            }
            case "debugEvent": {
                String code = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                // Same handling as infoEvent: the map comes from a JSON String, and a missing or
                // null second argument passes a null map, so debugEvent("x") logs code "x" with no
                // params.
                Map<String, Object> params = args.length > 1 && args[1] != null ? HMGsonUtil.fromJson((String) args[1], new TypeToken<Map<String, Object>>() {}.getType()) : null;
                MFELogger.debugEvent(code, params);
                break;
            }
            case "traceEvent": {
                String code = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                // The trace, warn and error branches repeat this argument handling exactly and
                // differ only in the MFELogger level they call.
                Map<String, Object> params = args.length > 1 && args[1] != null ? HMGsonUtil.fromJson((String) args[1], new TypeToken<Map<String, Object>>() {}.getType()) : null;
                MFELogger.traceEvent(code, params);
                break;
            }
            case "warnEvent": {
                String code = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                Map<String, Object> params = args.length > 1 && args[1] != null ? HMGsonUtil.fromJson((String) args[1], new TypeToken<Map<String, Object>>() {}.getType()) : null;
                MFELogger.warnEvent(code, params);
                break;
            }
            case "errorEvent": {
                String code = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                Map<String, Object> params = args.length > 1 && args[1] != null ? HMGsonUtil.fromJson((String) args[1], new TypeToken<Map<String, Object>>() {}.getType()) : null;
                MFELogger.errorEvent(code, params);
                break;
            }
        }
        // Unknown method names call nothing and also return null.
        return null;
    }

    @Override
    public String getName() {
        return "MFELogger";
    }
}
