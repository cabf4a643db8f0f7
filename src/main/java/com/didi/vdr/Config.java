/*
 * Holds shared constants for the VDR package: a debug switch, keys for satellite count, signal
 * level and HDOP, event ids that OmegaUtils reports, three AOE version codes and a collection
 * endpoint.
 */
package com.didi.vdr;

public class Config {

    /** DEBUG 标志 */
    public static final boolean DEBUG = false;

    /** KEY 手机卫星个数 */
    public static final String KEY_FIX_SATELLITE_NUM = "didi_fix_satellite_num";

    /** KEY 卫星信号强度 */
    public static final String KEY_SIGNAL_LEVEL = "didi_signal_level";

    /** KEY GGA HDOP精度因子 */
    public static final String KEY_NMEA_GGA_HDOP = "didi_nmea_gga_hdop";

    /**
     * Omega埋点，VDR变更位置Bearing
     */
    public static final String OG_VDR_LOC_BEARING_ERROR = "vdr_change_gps_bearing";

    /**
     * Omega埋点，无效位置
     */
    public static final String OG_VDR_FILTER_LOCTION = "vdrsdk_filter_invalid_loc";

    /**
     * Codes 0 to 2; only the values are defined here.
     */
    public static final int AOE_VERSION_ANDROID_A = 0;
    public static final int AOE_VERSION_ANDROID_B = 1;
    public static final int AOE_VERSION_IOS_C = 2;

    public static final String URL = "https://locstorage.map.example/map/loc/wificell/collection";
}
