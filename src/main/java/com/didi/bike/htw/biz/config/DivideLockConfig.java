/*
 * Feature under app_htw_bluetooth_divide_lock_config that gives the locate wait time.
 */
package com.didi.bike.htw.biz.config;

import com.didi.bike.config.BaseFeature;

public class DivideLockConfig extends BaseFeature {

    /**
     *
     * 获取定位等待时间,单位为ms
     *
     * @return 定位等待时间(ms)
     */
    public int getLocateWaitTime() {
        // The configured value is multiplied by 1000. The default of 10 therefore gives 10000 ms.
        return 1000 * getConfigValue("locateWaitTime", 10);
    }

    @Override
    public String getFeatureKey() {
        return "app_htw_bluetooth_divide_lock_config";
    }
}
