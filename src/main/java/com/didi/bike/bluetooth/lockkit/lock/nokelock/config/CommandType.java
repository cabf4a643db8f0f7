/*
 * String constants for lock replies, grouped by outcome: token, forbid-region query, battery,
 * return status, and close-lock and open-lock results. Being static final String literals, they
 * are compile-time constants, so a change here is copied into every class that uses them only when
 * that class is recompiled.
 */
package com.didi.bike.bluetooth.lockkit.lock.nokelock.config;

public class CommandType {

    public static final String GET_TOKEN = "";

    public static final String IS_IN_FORBID_REGION_PREFIX = "";
    public static final String IN_FORBID_REGION = "";
    public static final String OUT_FORBID_REGION = "";



    public static final String GET_BATTERY_SUCCEED = "";
    public static final String SET_RETURN_STATUS_SUCCEED = "";

        //关锁
    public static final String CLOSE_LOCK_SUCCESS_CALLBACK = "";
    public static final String CLOSE_LOCK_SUCCEED = "";
    public static final String CLOSE_LOCK_FAIL = "";
    public static final String CLOSE_LOCK_FAIL_PREFIX = "";

    public static final String OPEN_LOCK_FAIL = "";
    public static final String OPEN_LOCK_FAIL_PREFIX = "";
    public static final String OPEN_LOCK_SUCCEED = "";
}
