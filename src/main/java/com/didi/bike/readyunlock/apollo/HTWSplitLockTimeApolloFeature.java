/*
 * Reads two timing parameters from the app_htw_bluetooth_divide_lock_config Apollo feature and
 * converts each from seconds to milliseconds.
 */
package com.didi.bike.readyunlock.apollo;

import com.quavinex.blackhorse.biz.common.apollo.BikeApolloFeature;

public class HTWSplitLockTimeApolloFeature extends BikeApolloFeature {

    @Override
    public String getFeatureName() {
        return "app_htw_bluetooth_divide_lock_config";
    }

    /**
     * 获得教育遮挡时长
     *
     * @return 教育遮挡时长毫秒数
     */
    public int getEducationBlockTimeMs() {
        // The fallback of 5 gives 5 * 1000 = 5000 ms.
        return getParam("educationBlockTime", 5).intValue() * 1000;
    }

    /**
     * 定位等待时间
     * @return 定位等待时间毫秒数
     */
    public int getLocateWaitTimeMs() {
        // The fallback of 10 gives 10000 ms.
        return getParam("locateWaitTime", 10).intValue() * 1000;
    }
}
