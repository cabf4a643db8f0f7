/*
 * Shared constants for the fused-location code: model file names, scene and source codes, keys for
 * hand-built JSON log records, experiment and config parameter names, and default timings. Almost
 * all are compile-time constants. The four m*Interval fields at the end are mutable statics
 * holding request intervals in milliseconds, and any code can reassign them.
 */
package com.didi.flp;

public class Const {
    /**
     * Model file names matched by exact string, version suffix included.
     */
    public static final String qualityModelName = "gps_quality_flp4.model";
    public static final String obsModelName = "obs_flp4.model";

    /**
     * As a compile-time constant it is inlined into dependent classes, and javac drops code
     * guarded by it while false, so changing it means recompiling those classes.
     */
    public static final boolean DEBUG = false;

    /**
     * Scene codes for the GPS signal environment, with 0 as the default.
     */
    public static final int SCENE_SOURCE_INVALID = 0; //缺省值
    public static final int SCENE_SOURCE_GOODGPS = 1; //正常信号
    public static final int SCENE_SOURCE_BADGPS = 2;  //低头,遮挡
    public static final int SCENE_SOURCE_NOGPS_TUNNEL = 3; //隧道,地下停车库
    public static final int SCENE_SOURCE_NOGPS_NOTUNNEL = 4; //高楼（室内）

    public static final int defaultFloatDot = 2;
    public static final int defaultDoubleDot = 5;

    /**
     * Tokens for assembling JSON text by hand: joLeft + key + jsAssi + value + joRight yields
     * {key:value}, fields are joined with jsSepr and arrays are wrapped in jaLeft/jaRight. Any
     * quoting of keys or values is left to the caller.
     */
    public static final String jsSepr = ",";
    public static final String jsAssi = ":";
    public static final String joLeft = "{";
    public static final String joRight = "}";
    public static final String jaLeft = "[";
    public static final String jaRight = "]";

    /**
     * Short keys for the strategy part of a record: strategy name, fused result and quality.
     */
    public static final String js_stg_flp_strategy = "stg";
    public static final String js_stg_flp_fused = "fused";
    public static final String js_stg_flp_quality = "quality";
    
    /**
     * Abbreviated keys for GPS fields: accuracy, latitude, longitude, direction, speed and
     * timestamp.
     */
    public static final String js_stg_gps = "gps";
    public static final String js_stg_gps_accuracy = "acy";
    public static final String js_stg_gps_lat = "lat";
    public static final String js_stg_gps_lon = "lon";
    public static final String js_stg_gps_direction = "dir";
    public static final String js_stg_gps_speed = "spd";
    public static final String js_stg_gps_ts = "ts";

    public static final String js_stg_vdr_bearing_conf = "vdr_b_conf";
    public static final String js_stg_vdr_bearing = "vdr_b";
    public static final String js_stg_vdr_static = "vdr_static";


    /**
     * Event name strings reported when VDR location fails or when fusion is skipped by a bearing,
     * angle or link-direction check.
     */
    public static final String OG_REQUEST_APOLLO = "flpsdk_request_apollo_ab";
    public static final String OG_USE_FUSION_LOC = "flpsdk_use_fusion_loc";
    public static final String OG_VDR_LOC_ERROR = "vdr_loc_error";
    public static final String OG_VDR_LOC_INVALID = "vdr_loc_invalid";
    public static final String OG_NO_FUSION_BY_GPS_BEARING = "no_fusion_by_gps_bearing";
    public static final String OG_NO_FUSION_BY_VDR_ANGLE = "no_fusion_by_vdr_angle";
    public static final String OG_NO_FUSION_BY_LINK_DIRECTION = "no_fusion_by_link_direction";
    public static final String OG_FLP_UPDATE_GPS_ERROR = "flp_update_gps_error";

    /**
     * Experiment key, followed by the parameter names read inside that experiment's config. Short
     * names such as "enable" recur under several experiment keys, so a parameter only has meaning
     * together with its experiment key.
     */
    public static final String AB_GNSS_SHADE_IDENTIFY = "flpsdk_gnss_shade_identify";
    public static final String AB_GNSS_SHADE_IDENTIFY_ENABLE = "enable";
    public static final String AB_GNSS_SHADE_IDENTIFY_INFO_VALID_TIME = "gnss_info_valid_time";
    public static final String AB_GNSS_SHADE_IDENTIFY_ABS_VALUE = "gnss_absolute_threshold_value";
    public static final String AB_GNSS_SHADE_IDENTIFY_RELATIVE_VALUE = "gnss_relative_threshold_value";
    public static final String AB_GNSS_SHADE_IDENTIFY_RELATIVE_LINE_ANGLE = "gnss_relative_line_angle";
    public static final String AB_GNSS_SHADE_IDENTIFY_RELATIVE_CHANGED_INTERVAL = "gnss_relative_change_interval";
    public static final String AB_GNSS_SHADE_IDENTIFY_TIME = "identify_time";

    public static final String AB_FLP_APPLY_FUSION = "apply_fusion";
    public static final String AB_FLP_APPLY_BLUETOOTH_ABSOLUTE_LOC = "apply_loc";
    public static final String AB_FLP_APPLY_VDR = "apply_vdr";
    public static final String AB_FLP_VDR = "flpsdk_vdr_strategy";
    public static final String AB_FLP_VDR_PHONE_TYPE = "phone_type";
    public static final String AB_FLP_FUSION = "flpsdk_fusion_strategy";
    public static final String AB_VDR_ELEVATED_ROAD = "vdrsdk_elevated_road_detaction";
    /**
     * NLP request interval experiment and its parameters. The defaults are the NLPReq* values
     * below, and the m* fields hold those numbers times 1000.
     */
    public static final String AB_NLP_REQ_CONFIG = "flpsdk_nlp_request_configure";
    public static final String AB_NLP_REQ_CONFIG_NOR_MIN_INTERVAL = "normal_min_interval";
    public static final String AB_NLP_REQ_CONFIG_NOR_MAX_INTERVAL = "normal_max_interval";
    public static final String AB_NLP_REQ_CONFIG_FUS_MIN_INTERVAL = "fusion_min_interval";
    public static final String AB_NLP_REQ_CONFIG_FUS_MAX_INTERVAL = "fusion_max_interval";
    /**
     * Unlike most keys here, its value is upper case, and lookups are string-exact.
     */
    public static final String AB_SENSOR_TRACE = "VDR_SENSOR_SAMPLE";
    public static final String AB_SENSOR_TRACE_SAMPLE_TIME = "sample_time";
    public static final String AB_FLP_BLUETOOTH_ABSOLUTE_LOC = "flpsdk_use_bluetooth_absolute_loc";
    public static final String AB_FLP_BLUETOOTH_RELATIVE_LOC_TIME = "flpsdk_use_bt_loc_relative_time";
    public static final String AB_FLP_BLUETOOTH_RELATIVE_LOC_TIME_PARAM = "time_ms";
    public static final String AB_FLP_SDK_BT_LOC_4_STATISTICS = "flpsdk_upload_bluetooth_location_4_statistics";
    public static final String AB_FLP_SDK_SENSOR_TRACE_FOR_TEST = "flpsdk_sensor_trace_for_test";
    public static final String AB_VDR_FILTER_BAD_GPS = "didi_vdr_filter_bad_gps";
    public static final String AB_VDR_FILTER_BAD_GPS_ENABLE ="enable";
    public static final String AB_VDR_FILTER_BAD_GPS_MM_DIST_LIMIT ="mm_dist_limit";
    public static final String AB_VDR_FILTER_BAD_GPS_ACC_LIMIT ="acc_limit";
    public static final String AB_FLP_SDK_GPS_OUT_TUNNEL = "flp_sdk_gps_out_tunnel";
    public static final String AB_FLP_SDK_GPS_OUT_TUNNEL_PARAM_ENABLE = "enable";
    public static final String AB_FLP_SDK_NEW_BAD_GPS = "flp_sdk_new_bad_gps";
    public static final String AB_FLP_SDK_NEW_BAD_GPS_PARAM_ENABLE = "enable";

    public static final String APOLLO_START_BLUETOOTH_LOC = "locsdk_start_bluetooth_transfer";
    public static final String APOLLO_START_BLUETOOTH_LOC_PARAM_USE_IN_TUNNEL = "flp_use_loc_in_tunnel";
    public static final String APOLLO_START_BLUETOOTH_LOC_PARAM_USE_EXITING_TUNNEL = "flp_use_loc_exiting_tunnel";

    /**
     * Filtering GPS against Bluetooth locations: parameters give limits on line count, line angle
     * change, speed, angle, HDOP and count.
     */
    public static final String AB_FILTER_GPS_USING_BTLOC = "flpsdk_filter_gps_using_bt_loc";
    public static final String AB_FILTER_GPS_USING_BTLOC_LINE_COUNT = "LOC_LINE_COUNT";
    public static final String AB_FILTER_GPS_USING_BTLOC_LINE_ANGLE = "LOC_LINE_ANGLE_CHANGED_MAX";
    public static final String AB_FILTER_GPS_USING_BTLOC_SPEED = "FILTER_SPEED_MAX";
    public static final String AB_FILTER_GPS_USING_BTLOC_ANGLE = "FILTER_ANGLE_MAX";
    public static final String AB_FILTER_GPS_USING_BTLOC_HDOP = "FILTER_HDOP_MAX";
    public static final String AB_FILTER_GPS_USING_BTLOC_COUNT = "FILTER_COUNT_MAX";

    public static final String AB_READ_FISHBONE = "flpsdk_read_fishbone";

    /**
     * Tunnel GPS satellite filter: parameters are an enable flag, a satellite number, an SNR level
     * and a continuous tunnel satellite number.
     */
    public static final String AB_FILTER_TUNNEL_GPS_WITHOUT_SATELLITES = "flpsdk_filter_tunnel_gps_without_satellites";
    public static final String AB_FILTER_TUNNEL_GPS_WITHOUT_SATELLITES_ENABLE = "enable";
    public static final String AB_FILTER_TUNNEL_GPS_WITHOUT_SATELLITES_NUM = "nSatNum";
    public static final String AB_FILTER_TUNNEL_GPS_WITHOUT_SATELLITES_SNR = "Snr";
    public static final String AB_FILTER_TUNNEL_GPS_WITHOUT_SATELLITES_CONTINUOUS_TUNNEL_NUM = "continuous_tunnel_nSatNum";

    public static final String AB_FLP_UPDATE_TUNNEL = "flpsdk_update_tunnel";
    public static final String AB_FLP_UPDATE_TUNNEL_PARAM_ENABLE = "enable";

    //nmea -> sensor对外（日志）发送
    public static final String KEY_NMEA_GGA_HDOP = "didi_nmea_gga_hdop";//Double
    public static final String KEY_BT_LOCATION_ELAPSED_REALTIME = "didi_bt_loc_elapsed_realtime";//long,SystemClock.elapsedRealtime()
    public static final String KEY_BT_LOCATION_SOURCE = "didi_bt_loc_source";//byte,蓝牙来源 0,GPS定位;1,FLP_GPS定位;2,,FLP_FLP定位;3,FLP_VDR定位;4,FLP_INERTIAL定位;-1,未知
    public static final String KEY_FIX_SATELLITE_NUM = "didi_fix_satellite_num";//int, 卫星数

    public static final String KEY_GPS_SOURCE = "didi_gps_source"; //int:  0-系统GPS信号; 11-蓝牙绝对定位; 12-蓝牙相对定位
    public static final String KEY_SIGNAL_LEVEL = "didi_signal_level";


    /**
     * Byte codes for KEY_BT_LOCATION_SOURCE, matching its comment, with -1 meaning unknown. Being
     * bytes, they must stay within -128..127.
     */
    public static final byte BLUETOOTH_SOURCE_GPS = 0;
    public static final byte BLUETOOTH_SOURCE_FLP_GPS = 1;
    public static final byte BLUETOOTH_SOURCE_FLP_FLP = 2;
    public static final byte BLUETOOTH_SOURCE_FLP_VDR = 3;
    public static final byte BLUETOOTH_SOURCE_FLP_INERTIAL = 4;
    public static final byte BLUETOOTH_SOURCE_UNKNOWN = -1;

    /**
     * No name uses 9 or 10. The Bluetooth codes start at 11, the same values as
     * GPS_SOURCE_BLUETOOTH_ABSOLUTE and _RELATIVE. 13–14 are the Bluetooth counterparts of 3, and
     * 15–16 are the counterparts of 8.
     */
    public static final int FLP_SOURCE_INVALID = 0;
    public static final int FLP_SOURCE_GPS = 1;
    public static final int FLP_SOURCE_GPS_VDR = 2;
    public static final int FLP_SOURCE_GPS_NLP_VDR = 3;
    public static final int FLP_SOURCE_VDR = 4;
    public static final int FLP_SOURCE_VDR_NLP = 5;
    public static final int FLP_SOURCE_INERTIAL = 6;
    public static final int FLP_SOURCE_VDR_FISHBONE = 7;
    public static final int FLP_SOURCE_GPS_VDR_FISHBONE = 8;
    public static final int FLP_SOURCE_BLUETOOTH_GPS_ABSOLUTE = 11;
    public static final int FLP_SOURCE_BLUETOOTH_GPS_RELATIVE = 12;
    public static final int FLP_SOURCE_BLUETOOTH_GPS_ABSOLUTE_NLP_VDR = 13;
    public static final int FLP_SOURCE_BLUETOOTH_GPS_RELATIVE_NLP_VDR = 14;
    public static final int FLP_SOURCE_BLUETOOTH_GPS_ABSOLUTE_VDR_FISHBONE = 15;
    public static final int FLP_SOURCE_BLUETOOTH_GPS_RELATIVE_VDR_FISHBONE = 16;

    public static final int TUNNEL_FLAG_SOURCE_NAVIGATION = 0;
    public static final int TUNNEL_FLAG_SOURCE_FLP = 1;

    /**
     * Values for KEY_GPS_SOURCE, equal to the codes in its comment.
     */
    public static final int GPS_SOURCE_SYSTEM = 0;
    public static final int GPS_SOURCE_BLUETOOTH_ABSOLUTE = 11;
    public static final int GPS_SOURCE_BLUETOOTH_RELATIVE = 12;

    public static final String NEW_BAD_GPS_RECALL_MODEL = "recall_link_v4.model";
    public static final String NEW_BAD_GPS_RANK_MODEL = "rank_link_v5.model";

    /** @hide */
    public static final long QUALITY_JUDGE_INTERVAL = 10 * 1000; //ms
    /**
     * Despite the SIZE name this is 10,000 ms, so the default window is 9 × 10,000 = 90,000.
     */
    public static final long QUALITY_GPS_TRACE_SIZE = 10 * 1000; //ms
    public static final long QUALITY_DEFAULT_WIN_SIZE = 9 * QUALITY_GPS_TRACE_SIZE;
    /**
     * Each name restates its number, so changing a value also means renaming the constant.
     */
    public static final long QUALITY_ML_CACHE_10_SIZE = 10;
    public static final long QUALITY_ML_CACHE_15_SIZE = 15;
    public static final long QUALITY_ML_CACHE_150_SIZE = 150;
    public static final long QUALITY_ML_CACHE_20_SIZE = 20;
    public static final long QUALITY_ML_CACHE_60_SIZE = 60;
    public static final long QUALITY_ML_CACHE_120_SIZE = 120;

    /**
     * The forced sample time, 14 × 3600 = 50,400, is seven times the 7,200 default.
     */
    public static final long DEFAULT_SENSOR_SAMPLE_TIME = 7200;
    public static final long DEFAULT_FORCE_SENSOR_SAMPLE_TIME = 14 * 3600;
    /**
     * The fusion bounds (10, 30) are half of the normal ones (20, 60).
     */
    public static final long NLPReqNormalMinInterval  = 20;
    public static final long NLPReqNormalMaxInterval = 60;
    public static final long NLPReqFusionMinInterval = 10;
    public static final long NLPReqFusionMaxInterval = 30;
    /**
     * These are not final. They start at 1000 × the matching NLPReq* value (20 → 20,000), and
     * since they are not compile-time constants, each read sees the current field value, so
     * reassignments take effect.
     */
    public static long mNormalMinInterval  = 20 * 1000;
    public static long mNormalMaxInterval = 60 * 1000;
    public static long mFusionMinInterval = 10 * 1000;
    public static long mFusionMaxInterval = 30 * 1000;
}
