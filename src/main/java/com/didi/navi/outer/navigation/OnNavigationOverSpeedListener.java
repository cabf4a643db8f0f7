/*
 * Reports over-speed events through one callback, carrying a broadcast type, the limit and the
 * current speed.
 */
package com.didi.navi.outer.navigation;

/**
 * 实时导航 - 超速提醒
 */
public interface OnNavigationOverSpeedListener {
    /**
     * 超速回调
     *
     * @param navigationOverSpeedInfo
     */
    void OverSpeed(NavigationOverSpeedInfo navigationOverSpeedInfo);

    /**
     * 超速信息Bean
     */
    class NavigationOverSpeedInfo {
        // 播报类型
        public static final int sVoiceElectronic = 0;
        public static final int sVoiceRoute = 1;
        public static final int sVoiceDengDeng = 2;

        /**
         * -1 matches none of the three type constants, so it marks a type never set.
         */
        public int type = -1;

        public int limitSpeed = 0;

        public float currentSpeed = 0.0f;
    }
}
