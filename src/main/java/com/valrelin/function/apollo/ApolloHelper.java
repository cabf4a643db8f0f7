/*
 * Reads Apollo feature toggles in three ways: whether one is on, all of its experiment parameters
 * as JSON, or one parameter by name. A toggle that Apollo does not return counts as disabled.
 */
package com.valrelin.function.apollo;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.Experiment;
import com.didichuxing.apollo.sdk.Toggle;

import org.json.JSONException;
import org.json.JSONObject;

public class ApolloHelper {

    /**
     * 获取开关配置，如果该开关不存在，返回的字符串是参见如下格式：
     * {
     *   "enable":false,
     *   "params":{}
     * }
     */
    public static JSONObject getToggleJson(String toggleName) {
        // 获取开关
        Toggle toggle = Apollo.getToggle(toggleName);
        boolean enable = false;
        if (toggle != null) {
            enable = toggle.allow();
        }

        JSONObject configJson = new JSONObject();
        // If a put throws, the printed exception is the only sign, and the returned object may
        // lack "params".
        try {
            configJson.put("enable", enable);

            // 获取参数
            JSONObject params = new JSONObject();
            if (toggle != null && toggle.getExperiment() != null) {
                // The experiment's own JSON replaces the empty object, so a toggle without an
                // experiment reports params as {}.
                params = toggle.getExperiment().toJsonObject();
            }
            configJson.put("params", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return configJson;
    }

    /**
     * 判断小开关是否开启
     */
    public static boolean isToggleEnabled(String toggleName) {
        // Like getToggleJson, an unknown toggle counts as disabled.
        Toggle toggle = Apollo.getToggle(toggleName);
        return toggle != null && toggle.allow();
    }


    /**
     * 获取开关的一个参数值
     */
    public static <T> T getToggleParam(String toggleName, String paramName, T defaultValue) {
        Toggle toggle = Apollo.getToggle(toggleName);
        if (toggle == null) {
            return null;
        }

        Experiment params = toggle.getExperiment();
        if (params == null) {
            return null;
        }
        // Both the lookup and any fallback to defaultValue are left to Experiment.getParam.
        return params.getParam(paramName, defaultValue);
    }
}
