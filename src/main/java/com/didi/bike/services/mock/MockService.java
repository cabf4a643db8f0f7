/*
 * Contract for a mock mode: start and end it, expose a flag, and fetch typed mock data by key.
 */
package com.didi.bike.services.mock;

import com.didi.bike.services.Service;

/**
 * 模拟测试
 */
public interface MockService extends Service {
    /**
     * 在下面对应的值定义mock框架中携带的值
     */
    int MOCK_ORDER_ID = 10001;

    boolean isMockAssistReport();

    void startMock();

    void endMock();


    <T> T mockData(String key, Class<T> clz);
}
