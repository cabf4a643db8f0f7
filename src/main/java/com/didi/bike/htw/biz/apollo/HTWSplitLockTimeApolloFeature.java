/*
 * Returns lock-flow wait times by reading seconds and multiplying by 1000, so the defaults 5 and
 * 10 become 5000 and 10000 milliseconds.
 */
package com.didi.bike.htw.biz.apollo;

import com.didi.bike.apollo.BikeApolloFeature;

public class HTWSplitLockTimeApolloFeature extends BikeApolloFeature {

    @Override
    public String getFeatureName() {
        return "app_htw_bluetooth_divide_lock_config";
    }

    /**
     * 教育弹窗 倒计时
     * @return 毫秒
     */
    public int getEducationBlockTime() {
        return getParam("educationBlockTime", 5) * 1000;
    }

    /**
     * 加载定位的最长等待时间
     * @return 毫秒
     */
    public int getLocateWaitTime() {
        return getParam("locateWaitTime", 10) * 1000;
    }
}
