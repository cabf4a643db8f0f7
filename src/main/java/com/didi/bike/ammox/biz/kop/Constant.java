/*
 * Shared storage key and negative error codes for the request layer.
 */
package com.didi.bike.ammox.biz.kop;

class Constant {
    static final String KEY_TIME_DIFF = "key_time_diff";

    static final int ERROR_CODE_OUTER_JSON_ERROR = -1001;
    static final int ERROR_CODE_DATA_JSON_ERROR = -1002;
}
