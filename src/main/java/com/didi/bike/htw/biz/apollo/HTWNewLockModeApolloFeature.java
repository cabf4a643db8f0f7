/*
 * Tunes the new unlock mode: an RSSI floor defaulting to -50, a scan duration defaulting to 5000,
 * and a minimum scan count defaulting to 2. It also supplies a mode name, which defaults to empty
 * text.
 */
package com.didi.bike.htw.biz.apollo;

import com.didi.bike.apollo.BikeApolloFeature;

public class HTWNewLockModeApolloFeature extends BikeApolloFeature {

    @Override
    public String getFeatureName() {
        return "app_htw_new_unlock_mode_toggle";
    }

    /**
     * 新开锁技术开启时，rssi筛选规则
     */
    public int getMinRssi() {
        return getParam("min_rssi", -50);
    }

    /**
     *  新开锁技术开启时，扫描时长
     */
    public int getScanTime() {
        return getParam("scan_time", 5000);
    }

    /**
     * 新开锁技术最小扫描条数
     */
    public int minCount() {
        return getParam("min_count", 2);
    }

    public String getModeName() {
        return getParam("mode", "");
    }
}
