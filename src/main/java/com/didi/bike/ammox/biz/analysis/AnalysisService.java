package com.didi.bike.ammox.biz.analysis;

import com.didi.bike.ammox.AmmoxService;
import com.didi.bike.ammox.collect.ServiceCollection;

import java.util.Map;

@ServiceCollection
public interface AnalysisService extends AmmoxService {

    /**
     * 初始化统计服务
     */
    void init();

    /**
     * 上报事件
     *
     * @param eventId 事件
     */
    void report(String eventId);

    /**
     * 同上
     *
     * @param eventId 事件
     * @param attrs   参数
     */
    void report(String eventId, Map<String, Object> attrs);

    /**
     * 配置采样率
     *
     * @param eventId 事件
     * @param attrs   参数
     * @param config  配置
     */
    void report(String eventId, Map<String, Object> attrs, Config config);

    class Config {
        /**
         * The default of 1.0 means every event is kept. Values of 0 or below are treated as 1.0 by
         * the shown implementations.
         */
        public float sampleRate = 1.0f;

    }


}
