/*
 * Injects a data map into a Hummer script context as a named global, either the fixed __MFE_PDATA
 * or a caller-chosen business name. Both methods follow the same steps. They validate the context
 * and map, log the map as JSON through MFELogger, copy a non-empty didipayChannelId into
 * trafficSourceChannelId, and finally set the map on the JS context. On invalid input, nothing is
 * injected, and the failure is sent to both MFELogger and MFETracker under "hummer_pay".
 */
package com.valrelin.bridge.hummer.regist.param;

import android.text.TextUtils;

import com.didi.hummer.context.HummerContext;
import com.google.gson.Gson;
import com.valrelin.bridge.hummer.regist.clazz.MFELogger;
import com.valrelin.bridge.hummer.regist.clazz.MFETracker;

import java.util.HashMap;
import java.util.Map;

public class MFERegistParam {

    private static final String MODULE = "MFEGlobalParam";

    /**
     * 注入通用数据
     *
     * @param hmContext
     * @param param
     */
    public static void injectGlobalParam(HummerContext hmContext, Map<String, Object> param) {

        // A null HummerContext, a null JS context or a null map all take this path, and the method
        // returns without touching any script global.
        if (hmContext == null || hmContext.getJsContext() == null || param == null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("injectGlobalParam", "inject data failed, hmJSContext not valid.");
            MFELogger.infoEvent("hummer_pay",params);
            MFETracker.trackEvent("", "hummer_pay", params);
            return;
        }
        // The map is serialized only for the log line, and before the channel alias below is
        // added, so the logged JSON never contains trafficSourceChannelId.
        String jsonstr = new Gson().toJson(param);
        HashMap<String, Object> params = new HashMap<>();
        params.put("injectGlobalParam", "inject data, set __UP_PDATA = " + jsonstr);
        MFELogger.infoEvent("hummer_pay",params);
        // Only a non-empty String value is copied. The put writes into the caller's map, so the
        // caller sees the new key too. Example: {didipayChannelId: "c1"} becomes
        // {didipayChannelId: "c1", trafficSourceChannelId: "c1"}, while "" or a number leaves the
        // map as it was.
        if (param.containsKey("didipayChannelId") && param.get("didipayChannelId") instanceof String && !TextUtils.isEmpty((String) param.get("didipayChannelId"))) {
            param.put("trafficSourceChannelId", param.get("didipayChannelId"));
        }
        // The map, with the alias added, becomes visible to scripts as the global __MFE_PDATA.
        hmContext.getJsContext().set("__MFE_PDATA", param);
    }

    /**
     * 注入业务信息
     *
     * @param hmContext
     * @param param
     */
    public static void injectBizParam(HummerContext hmContext, String bizName, Map<String, Object> param) {
        // Same validation and reporting as injectGlobalParam, including the injectGlobalParam key
        // in the failure log.
        if (hmContext == null || hmContext.getJsContext() == null || param == null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("injectGlobalParam", "inject data failed, hmJSContext not valid.");
            MFELogger.infoEvent("hummer_pay",params);
            MFETracker.trackEvent("", "hummer_pay", params);
            return;
        }
        String jsonstr = new Gson().toJson(param);
        HashMap<String, Object> params = new HashMap<>();
        params.put("injectGlobalParam", "inject data, set __UP_PDATA = " + jsonstr);
        MFELogger.infoEvent("hummer_pay",params);
        if (param.containsKey("didipayChannelId") && param.get("didipayChannelId") instanceof String && !TextUtils.isEmpty((String) param.get("didipayChannelId"))) {
            param.put("trafficSourceChannelId", param.get("didipayChannelId"));
        }
        // The global's name comes from bizName, so each business can publish its own map alongside
        // __MFE_PDATA.
        hmContext.getJsContext().set(bizName, param);

    }
}
