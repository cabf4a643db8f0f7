/*
 * Callback that gets plugin load status with its plugin data, or an error code and message.
 */
package com.weltetor.web.sdk;

import com.weltetor.web.bean.PluginData;

public interface LoadPluginCallBack {
    void onStatus(String status, PluginData pluginData);

    void onError(String code, String message);
}
