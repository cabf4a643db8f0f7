/*
 * Defines the string names of lock tasks: queries, parameter setting, battery box and helmet
 * operations, lock and unlock variants, connection steps, and test or OTA actions. Each name is a
 * plain constant, and most values are lowercase snake_case text that differs from the Java field
 * name, so the string value is what must match.
 */
package com.didi.bike.bluetooth.lockkit.constant;

public class TaskName {
    public static final String QUERY_MC = "query_mc";
    public static final String QUERY_BMS = "query_bms";        // 查询电池信息
    public static final String QUERY_BASIC = "query_basic";        // 查询内部基本参数
    public static final String QUERY_REG_CONFIG = "query_reg";        // 查询寄存器配置
    public static final String QUERY_MODEM = "query_modem";        // 查询Modem信息
    public static final String QUERY_VER = "query_ver";            // 查询版本
    public static final String GET_BATTERY = "get_battery";        // 查询电池容量

    public static final String SET_PARAM = "set_param";        // 设置车锁参数

    /**
     * The field spelled CONMUNICATION holds "communication"; COMMUNICATION_INFINITE below is a
     * separate name with its own text.
     */
    public static final String CONMUNICATION = "communication";
    public static final String OPEN_BOX = "open_box";            // 打开电池仓

    public static final String CLOSE_BOX = "close_box";            // 关闭电池仓
    public static final String GET_LOCK_STATUS = "lock_status";            // 查询锁状态

    /**
     * The operate variants are strings distinct from the plain UNLOCK and LOCK names, so each one
     * names a different task.
     */
    public static final String OPERATE_UNLOCK = "operate_unlock";
    public static final String OPERATE_LOCK = "operate_lock";
    public static final String UNLOCK = "unlock";
    public static final String UNLOCK_WITH_HELMET = "unlock_with_helmet";
    public static final String LOCK_WITH_HELMET = "lock_with_helmet";
    public static final String LOCK = "lock";
    public static final String CHANGE_PWD = "change_pwd";
    public static final String SYNC_TIME = "sync_time";
    public static final String COMMON = "common";
    public static final String QUIT_TEST_MODE = "quit_test_mode";

    public static final String PLAY = "play";

    public static final String FIND_BIKE = "find_bike";     // 锁端找车
    public static final String START_OTA = "start_ota";     // 开启ota升级模式
    /**
     * The value is the camelCase "ringForCustomer", unlike the snake_case names around it, so any
     * match must use this exact spelling.
     */
    public static final String RING = "ringForCustomer";     // 客服找车
    public static final String TEMP_LOCK = "temp_lock";    // 临时关锁
    public static final String TEMP_UNLOCK = "temp_unlock";  // 临时开锁
    public static final String TBIT = "tbit";
    public static final String UNLOCK_HELMET = "unlock_helmet";  // 开启头盔锁
    public static final String QUERY_CUSTOM = "query_custom";  // 查询客户定制功能
    public static final String SET_RETURN_STATUS = "set_return_status";  // 设置还车
    public static final String QUERY_LOAD_WEIGHT = "query_load_weight";  // 查询载重
    /**
     * The value is "get_latlng", so it does not follow the query_ prefix of the field name.
     */
    public static final String QUERY_LAT_LNG = "get_latlng"; // 查询经纬度
    public static final String LOCK_HELMET = "lock_helmet"; // 关闭头盔锁
    public static final String QUERY_IS_IN_FORBID_REGION = "query_is_in_forbid_region"; // 查询是否处于禁停区
    public static final String COMMUNICATION_INFINITE = "communication_infinite";
    /**
     * Same text "ack" as Constants.Key.ACK, though the two constants are declared independently.
     */
    public static final String ACK = "ack";
    public static final String CONNECT = "connect";
    public static final String DIRECT_CONNECT = "direct_connect";
    public static final String NOTIFY = "notify";
    public static final String TOKEN = "token";
    public static final String BATTERY = "battery";// 获取电池信息
    /**
     * TaskSequenceId gives these helmet temp variants the ids 38 (lock) and 37 (unlock).
     */
    public static final String TEMP_LOCK_WITH_HELMET ="temp_lock_with_helmet";
    public static final String TEMP_UNLOCK_WITH_HELMET ="temp_unlock_with_helmet";
}
