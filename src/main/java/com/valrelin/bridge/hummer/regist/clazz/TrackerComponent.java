/*
 * Converts script monitoring calls into MFETracker calls. Each branch reads positional arguments.
 * Page ids, codes, url, result and message become text through String.valueOf, and extra-data maps
 * come from JSON text. trackRequest also takes timings and sizes as Numbers. All branches break,
 * so every call, including one with an unknown method name, returns null to the script.
 */
package com.valrelin.bridge.hummer.regist.clazz;

import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/** Dispatches JS calls to MFETracker. */
public class TrackerComponent extends BaseInvoker {

    @Override
    protected Object invoke(Object o, String s, Object[] os) {
        return invoke((MFETracker) o, s, os);
    }

    @Override
    protected Object createInstance(JSValue context, Object[] params) {
        return createViewInstance(context, params);
    }

    protected MFETracker createViewInstance(JSValue context, Object[] params) {
        return new MFETracker();
    }

    protected Object invoke(MFETracker view, String method, Object[] args) {
        switch (method) {
            case "trackEvent": {
                // A missing or null page or code gives null, so trackEvent("home") passes code
                // null and extData null.
                String page = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                String code = args.length > 1 && args[1] != null ? String.valueOf(args[1]) : null;
                // A present extData must be a String, or the cast throws ClassCastException.
                Map<String, Object> extData = args.length > 2 && args[2] != null ? HMGsonUtil.fromJson((String) args[2], new TypeToken<Map<String, Object>>() {}.getType()) : null;
                MFETracker.trackEvent(page, code, extData);
                break;
            }
            case "trackRequest": {
                String url = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                String result = args.length > 1 && args[1] != null ? String.valueOf(args[1]) : null;
                String msg = args.length > 2 && args[2] != null ? String.valueOf(args[2]) : null;
                Object params = null;
                // Checking args.length first lets a short call such as trackRequest(url, result,
                // msg) avoid indexing past the array, and params and data then stay null.
                if (args.length > 3) {
                    // Params and data may come as a parseable String, which HMGsonUtil.fromJson converts into a
                    // generic Object; any other value is passed unchanged.
                    if (args[3] instanceof String && (HMGsonUtil.isJsonObject((String) args[3]) || HMGsonUtil.isJsonArray((String) args[3]))) {
                        params = HMGsonUtil.fromJson((String) args[3], new TypeToken<Object>(){}.getType());
                    } else {
                        params = args[3];
                    }
                }
                Object data = null;
                // Data follows the same rule as params: parsed when it is JSON object or array
                // text, passed as is otherwise, and null when absent.
                if (args.length > 4) {
                   if (args[4] instanceof String && (HMGsonUtil.isJsonObject((String) args[4]) || HMGsonUtil.isJsonArray((String) args[4]))) {
                       data = HMGsonUtil.fromJson((String) args[4], new TypeToken<Object>(){}.getType());
                   } else {
                       data = args[4];
                   }
                }
                // Missing or null numbers give 0. Present ones must be Numbers, and longValue and
                // intValue drop fractions, so a spent of 120.9 becomes 120.
                long spent = args.length > 5 && args[5] != null ? ((Number) args[5]).longValue() : 0;
                long reqPackage = args.length > 6 && args[6] != null ? ((Number) args[6]).longValue() : 0;
                // intValue narrows out-of-range values: a Long 3000000000 becomes -1294967296,
                // while a Double of that size clamps to 2147483647.
                int reqSize = args.length > 7 && args[7] != null ? ((Number) args[7]).intValue() : 0;
                MFETracker.trackRequest(url, result, msg, params, data, spent, reqPackage, reqSize);
                break;
            }
            case "trackError": {
                String page = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                String code = args.length > 1 && args[1] != null ? String.valueOf(args[1]) : null;
                Exception exception = null;
                if (args.length > 2) {
                    // A String exception is parsed with HMGsonUtil.fromJson into an Exception; anything else is
                    // cast and must already be one.
                    if (args[2] instanceof String && (HMGsonUtil.isJsonObject((String) args[2]) || HMGsonUtil.isJsonArray((String) args[2]))) {
                        exception = HMGsonUtil.fromJson((String) args[2], new TypeToken<Exception>(){}.getType());
                    } else {
                        exception = (Exception) args[2];
                    }
                }
                // extData is the fourth argument here, after the exception, unlike trackEvent and
                // trackRaven, where it is the third.
                Map<String, Object> extData = args.length > 3 && args[3] != null ? HMGsonUtil.fromJson((String) args[3], new TypeToken<Map<String, Object>>() {}.getType()) : null;
                MFETracker.trackError(page, code, exception, extData);
                break;
            }
            case "trackRaven": {
                String page = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                String code = args.length > 1 && args[1] != null ? String.valueOf(args[1]) : null;
                // Same handling as trackEvent, but the call ends in MonitorService.reportEvent via
                // MFETracker.trackRaven.
                Map<String, Object> extData = args.length > 2 && args[2] != null ? HMGsonUtil.fromJson((String) args[2], new TypeToken<Map<String, Object>>() {}.getType()) : null;
                MFETracker.trackRaven(page, code, extData);
                break;
            }
            case "clearPool": {
                // The single argument becomes MFETracker.clearPool's code, which goes to
                // MonitorService.startTrace, and a missing one passes null.
                String page = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                MFETracker.clearPool(page);
                break;
            }
        }
        return null;
    }

    @Override
    public String getName() {
        return "MFETracker";
    }
}
