/*
 * Supplies limits for Bluetooth-assisted order closing: a reconnect count defaulting to 10, a
 * maximum scan time defaulting to 10, and a scan-time segment defaulting to 2. Each value is read
 * afresh from the feature's parameters on every call.
 */
package com.didi.bike.htw.biz.apollo;

import com.didi.bike.apollo.BikeApolloFeature;

public class BikeFusionFinishOrderApolloFeature extends BikeApolloFeature {
    private static final String KEY_MAX_SCAN_TIME = "maxScanTime";
    private static final String KEY_MAX_COUNT = "maxCount";
    private static final String KEY_DIVIDE_TIME = "divideTime";

    @Override
    public String getFeatureName() {
        return "app_htw_bluetooth_fusion_close_order";
    }

    /**
     * 蓝牙融合还车蓝牙最大重连次数
     * @return 重连次数
     */
    public int getMaxCount() {
        return getParam(KEY_MAX_COUNT, 10);
    }

    /**
     * 蓝牙融合还车最大扫描时间
     * @return 扫描时间
     */
    public int getMaxScanTime() {
        return getParam(KEY_MAX_SCAN_TIME, 10);
    }

    /**
     * 蓝牙融合还车最大扫描时间分段
     * @return 扫描时间
     */
    public int getDivideTime() {
        return getParam(KEY_DIVIDE_TIME, 2);
    }
}
