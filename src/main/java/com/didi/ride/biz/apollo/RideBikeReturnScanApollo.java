/*
 * Apollo feature for scan-to-return: it caps how many codes one return attempt may sequence
 * (default 3) and sets how long a scan stays valid (default 60).
 */
package com.didi.ride.biz.apollo;

import com.didi.bike.apollo.BikeApolloFeature;

public class RideBikeReturnScanApollo extends BikeApolloFeature {

    @Override
    public String getFeatureName() {
        return "app_hm_bike_return_scan_toggle";
    }

    /**
     * 每次触发扫码还车操作时序列最大的条码数
     *
     * @return
     */
    public int getMaxScanTime() {
        return getParam("maxScanTime", 3);
    }

    /**
     * 扫码操作持续有效时间
     *
     * @return
     */
    public int getValidTime() {
        return getParam("validTime", 60);
    }
}
