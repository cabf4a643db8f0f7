/*
 * Configures uploads of Bluetooth scan results: whether uploading is on, the maximum number of
 * results, the background scan interval, the number of scans, and when scanning starts, as one of
 * the three constants below.
 */
package com.didi.bike.htw.biz.apollo;

import com.didi.bike.apollo.BikeApolloFeature;

public class BikeFusionUploadApolloFeature extends BikeApolloFeature {

    public static final int TAB_SHOW = 0;
    public static final int APP_START = 1;
    public static final int FOREGROUND = 2;

    @Override
    public String getFeatureName() {
        return "app_htw_bluetooth_fusion_config_v3";
    }

    /**
     * True only when the inherited allow flag is set and supportUpload is exactly 1; the default 0
     * keeps uploading off.
     */
    public boolean support() {
        return allow && 1 == getParam("supportUpload", 0);
    }

    /**
     * 蓝牙扫描最大回传数量
     * @return 最大数量
     */
    public int maxCount() {
        return getParam("maxCount", 10);
    }

    /**
     * 后台时多长时间扫描一次
     * @return 最耗时间
     */
    public int time() {
        return getParam("scanLastTime", 10);
    }

    /**
     * 扫描开始时机
     * @return 0展示页面 1进程启动时候 2回到前台
     */
    public int startPosition() {
        return getParam("startType", 0);
    }

    /**
     * 扫描次数
     * @return 扫描次数
     */
    public int getScanCount() {
        return getParam("scanCount", 1);
    }
}
