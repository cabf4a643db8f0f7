/*
 * Reads Bluetooth tuning parameters from one feature, with a default for each parameter when it is
 * unset; the boolean flags are true only for the exact string "true".
 */
package com.quavinex.blackhorse.biz.common.apollo.feature;

import android.text.TextUtils;

import com.quavinex.blackhorse.biz.common.apollo.BikeApolloFeature;

public class BikeBleOptimize extends BikeApolloFeature {

    public int getScanTimeout() {
        // Defaults to 10*1000; ScanStrategy treats zero or less as skipping the scan and passes
        // any other value to EasyBle.startScan.
        return getParam("scanTimeout", 10*1000).intValue();
    }

    public boolean isDynamicTime() {
        return "true".equals(getParam("dynamic_time", "false"));
    }

    public boolean isPrescan() {
        return "true".equals(getParam("prescan", "false"));
    }

    public boolean isDirectConnect() {
        return "true".equals(getParam("direct_connect", "false"));
    }

    public int getConnectMin() {
        return getParam("connect_min", 8*1000).intValue();
    }

    public int getConnectMax() {
        return getParam("connect_max", 20*1000).intValue();
    }

    public int getConnectStep() {
        return getParam("connect_step", 4*1000).intValue();
    }


    public boolean isDirectConnectSupported(int lockType) {
        // Reads a comma-separated list of lock types with no trimming; an empty value supports
        // every type, and "2,7" makes lockType 7 unsupported.
        String content = getParam("not_suuport_dc", "");
        if (!TextUtils.isEmpty(content)) {
            String[] list = content.split(",");
            for (String element : list) {
                if (String.valueOf(lockType).equals(element)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public String getFeatureName() {
        return "htw_bluetooth_config_v2";
    }
}
