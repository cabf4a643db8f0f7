package com.valrelin.function.apollo;

import com.didichuxing.apollo.sdk.a_2;
import com.didichuxing.apollo.sdk.j;
import com.didichuxing.apollo.sdk.l;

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
        l toggle = a_2.a(toggleName);
        // A missing toggle still yields a full object: enable false and empty params.
        boolean enable = false;
        if (toggle != null) {
            enable = toggle.c();
        }

        JSONObject configJson = new JSONObject();
        try {
            configJson.put("enable", enable);

            // 获取参数
            JSONObject params = new JSONObject();
            if (toggle != null && toggle.d() != null) {
                params = toggle.d().b();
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
        l toggle = a_2.a(toggleName);
        return toggle != null && toggle.c();
    }


    /**
     * 获取开关的一个参数值
     */
    public static <T> T getToggleParam(String toggleName, String paramName, T defaultValue) {
        l toggle = a_2.a(toggleName);
        if (toggle == null) {
            return null;
        }

        j params = toggle.d();
        if (params == null) {
            return null;
        }
        return params.a(paramName, defaultValue);
    }
}
