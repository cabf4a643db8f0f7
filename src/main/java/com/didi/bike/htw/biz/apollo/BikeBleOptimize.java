/*
 * Holds Bluetooth scan and connect tuning: a scan timeout defaulting to 10000, and a connect range
 * of 8000 to 20000 with a step of 4000. The on/off switches count as on only when the stored value
 * is exactly the lowercase text "true".
 */
package com.didi.bike.htw.biz.apollo;

import android.text.TextUtils;

import com.didi.bike.apollo.BikeApolloFeature;

public class BikeBleOptimize extends BikeApolloFeature {

    @Override
    public String getFeatureName() {
        return "htw_bluetooth_config_v2";
    }

    public int getScanTime() {
        return getParam("scanTimeout", 10000);
    }

    public boolean supportDynamicConnectTimeout() {
        return "true".equals(getParam("dynamic_time", "false"));
    }

    public boolean supportPreScan() {
        return "true".equals(getParam("prescan", "false"));
    }

    public boolean supportDirectConnect() {
        return "true".equals(getParam("direct_connect", "false"));
    }

    public int getConnectMinTime() {
        return getParam("connect_min", 8 * 1000);
    }

    public int getConnectMaxTime() {
        return getParam("connect_max", 20 * 1000);
    }

    public int getConnectStepTime() {
        return getParam("connect_step", 4 * 1000);
    }

    /**
     * Reads a comma-separated list of lock types that may not connect directly, and returns false
     * only when lockType's decimal text equals an entry exactly. With "3,7", type 7 gives false
     * and type 5 gives true. An unset list returns true.
     */
    public boolean isSupportDirectly(int lockType) {
        String result = getParam("not_suuport_dc", "");
        if (!TextUtils.isEmpty(result)) {
            String[] lockTypes = result.split(",");
            for (String notSupport : lockTypes) {
                if (String.valueOf(lockType).equals(notSupport)) {
                    return false;
                }
            }
        }
        return true;
    }
}
