/*
 * Two key constants; a reader must use the same constant its writer used.
 */
package com.didi.at.core.brain.store;

/**
 * description：ATStore存储中使用的键值
 */
public class ATStoreKey {

    public static final String KEY_ORDER_ID = "order_id";
    public static final String KEY_DRIVER_PHONE = "driver_phone";
}
