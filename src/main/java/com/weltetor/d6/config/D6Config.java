/*
 * Reads per-app settings from the Apollo toggle named "d6_sdk_config_" followed by the app id.
 * getConfigValue returns a parameter from that toggle's experiment, or the given default when the
 * toggle is missing or not allowed.
 */
package com.weltetor.d6.config;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.Toggle;

/**
 * 根据key获取apollo配置值
 */
public class D6Config {
    /**
     * 获取内核配置
     */
    public static Toggle getConfig(String appId) {
        return Apollo.getToggle("d6_sdk_config_" + appId);
    }

    /**
     * 获取内核配置值
     * 获取apollo key对应的value值，无值时返回defaultValue
     */
    public static <T> T getConfigValue(String appId, String key, T defaultValue) {
        T value = defaultValue;

        Toggle config = getConfig(appId);
        if (config != null && config.allow()) {
            value = config.getExperiment().getParam(key, defaultValue);
        }

        return value;
    }

}
