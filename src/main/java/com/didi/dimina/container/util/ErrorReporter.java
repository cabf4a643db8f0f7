package com.didi.dimina.container.util;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * The container's internal failures: logged, and handed to the analytics SDK with their code.
 */
public class ErrorReporter {

    public static void report(Throwable error, int code, String message) {
        LogUtil.eRelease("ErrorReporter", code + " " + message);
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("code", code);
        attrs.put("msg", message);
        attrs.put("error", String.valueOf(error));
        OmegaSDK.trackEvent("tech_dimina_error_report", attrs);
    }
}
