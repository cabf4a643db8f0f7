/*
 * Abstract tracking service. Subclasses supply the event and error recorders. The final overload
 * turns plugin data into a two-entry map and passes it to the map-taking trackEvent.
 */
package com.weltetor.web.service;

import com.weltetor.web.bean.PluginData;

import java.util.HashMap;
import java.util.Map;

/**
 * RecordService - 记录服务
 **/
public abstract class RecordService {

    public abstract void trackEvent(String event);

    public abstract void trackEvent(String event, Map<String, Object> data);

    public abstract void trackError(String file, Throwable t);

    /**
     * 记录事件，会加入Plugin相关参数
     * @param eventName 事件名
     * @param pluginData 提供版本号和插件id的插件数据
     */
    public final void trackEvent(String eventName, PluginData pluginData) {
        // A new map is built on each call, holding the version and the plugin id under fixed keys.
        Map<String, Object> params = new HashMap<>();

        params.put("version", pluginData.getVersion());
        params.put("pluginid", pluginData.getPluginId());
        trackEvent(eventName, params);
    }
}
