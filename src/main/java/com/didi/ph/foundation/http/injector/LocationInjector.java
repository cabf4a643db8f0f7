package com.didi.ph.foundation.http.injector;

/**
 * 注入位置信息
 */
public interface LocationInjector {

    /**
     * 获取纬度
     */
    double getLatitude();

    /**
     * 获取经度
     */
    double getLongitude();

}
