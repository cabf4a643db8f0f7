/*
 * Bluetooth scan and connect settings from htw_bluetooth_config_v2, plus a per-lock-type check for
 * the dc feature.
 */
package com.didi.bike.htw.biz.config;

import android.text.TextUtils;

import com.didi.bike.config.BaseFeature;

public class HtwBluetoothConfig extends BaseFeature{

    public int getScanTimeout() {
        return getConfigValue("scanTimeout", 10000) ;
    }

    public boolean isDynamicTime() {
        // Only the exact string "true" turns these flags on. Any other value, or an unset one,
        // counts as false.
        return "true".equals(getConfigValue("dynamic_time", "false"));
    }

    public boolean isPrescan() {
        return "true".equals(getConfigValue("prescan", "false"));
    }

    public boolean isDirectConnect() {
        return "true".equals(getConfigValue("direct_connect", "false"));
    }

    /**
     * The connect window defaults are a minimum of 8000, a maximum of 20000 and a step of 4000.
     */
    public int getConnectMin() {
        return getConfigValue("connect_min", 8000);
    }

    public int getConnectMax() {
        return getConfigValue("connect_max", 20000);
    }

    public int getConnectStep() {
        return getConfigValue("connect_step", 4000);
    }

    //不支持dc功能的锁类型
    public boolean isDcSupported(int lockType) {
        // The key is spelled not_suuport_dc, and the remote config must use that exact spelling.
        String notSupport = getConfigValue("not_suuport_dc", "");
        // An empty list means every lock type supports dc. With "2,5", lockType 5 gives false and
        // lockType 4 gives true.
        if(!TextUtils.isEmpty(notSupport)){
            String [] items = notSupport.split(",");
            for (String item : items) {
                if (String.valueOf(lockType).equals(item)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public String getFeatureKey() {
        return "htw_bluetooth_config_v2";
    }
}
