package com.quavinex.blackhorse.baseservice.map.location;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

/**
 * Besides the nested update listener, implementations receive running-state changes and a release
 * call to free the location service.
 */
public interface LocationListener {

    /**
     * 定位回调
     */
    interface LocationUpdateListener {
        /**
         * 监听定位变化
         *
         * @param location 位置变化
         */
        void onLocationChanged(DIDILocation location);
    }

    /**
     * 定位状态监听
     *
     * @param running 是否开始定位
     */
    void onStateChanged(boolean running);

    /**
     * 释放定位服务
     */
    void release();
}
