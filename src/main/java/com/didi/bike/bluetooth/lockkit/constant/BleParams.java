/*
 * Defines string keys for lock operation parameters: encryption key, unlock credentials, delays,
 * timeouts, a cache id, scan results and error details. The class holds no state and only supplies
 * the key names.
 */
package com.didi.bike.bluetooth.lockkit.constant;

public class BleParams {

    /**
     * 加密密钥
     */
    public static final String PARAM_ENCRYPT_KEY = "encrypt_key";

    /**
     * 开锁参数
     */
    public static final String PARAM_OPENLOCK_NUMBER = "open_lock_number";
    /**
     * Key for the unlock password; its text is "open_pwd", which differs from the constant name.
     */
    public static final String PARAM_OPENLOCK_PWD = "open_pwd";
    public static final String PARAM_OPENLOCK_BY_OTP = "open_lock_by_otp";

    /**
     * 发现服务之后的延迟时间
     */
    public static final String PARAM_FOUND_SERVICE_DELAY = "service_delay";

    /**
     * 操作命令之前延迟时间
     */
    public static final String PARAM_DELAY_OPERATION = "delay_normal";

    /**
     * 同步时间
     */
    public static final String PARAM_TIME_FOR_SYNC = "time_for_sync";

    /***
     * 连接超时时间
     */
    public static final String PARAM_CONNECT_TIMEOUT = "connect_timeout";

    /***
     * 处理任务超时时间
     */
    public static final String PARAM_OPERATE_TIMEOUT = "operate_timeout";

    /**
     * Same text "connect_delay" as Constants.ExperimentParam.CONNECT_DELAY, so both constants name
     * the same entry in any map they key.
     */
    public static final String PARAM_DELAY_CONNECT = "connect_delay";

    /**
     * Key for a time-difference value, kept separate from the time_for_sync key above.
     */
    public static final String PARAM_TIME_DIFF = "time_diff";


    /**
     * cache id
     */
    public static final String PARAM_ID = "ble_id";

    /**
     * 搜索时候的搜索内容
     */
    public static final String PARAM_SCAN_DATA = "scan_search_result";


    /**
     * 错误码
     */
    public static final String PARAM_ERROR_CODE = "error_code";

    /**
     * 错误码信息
     */
    public static final String PARAM_ERROR_MSG = "error_msg";

}
