package com.didi.bike.kop;

/**
 * Restful API Constant
 */
class Constant {

    // 时间偏差存储key
    public static final String KEY_TIME_DIFF = "key_time_diff";
    // internal error code
    public static final int ERROR_CODE_DATA_JSON_ERROR = -1002;
    /**
     * Returned when the outer response JSON cannot be parsed; -1002 is for the inner data JSON.
     */
    public static final int ERROR_CODE_OUTER_JSON_ERROR = -1001;
}
