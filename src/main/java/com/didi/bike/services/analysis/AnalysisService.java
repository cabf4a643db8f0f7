/*
 * Declares an analytics service with its own no-argument init, separate from the inherited Context
 * init, and event reporting by key with or without a parameter map.
 */
package com.didi.bike.services.analysis;

import com.didi.bike.services.Service;

import java.util.Map;

public interface AnalysisService extends Service {

    /**
     * 初始化统计平台
     */
    void init();

    /**
     * 事件上报
     *
     * @param eventKey    事件key
     */
    void report(String eventKey);

    /**
     * 事件上报(携带参数)
     */
    void report(String eventKey, Map<String, Object> parameter);
}
