/*
 * Two key strings, for lock id and location type, reached through the nested MIDDLE class.
 */
package com.didi.bike.constant;

public class BundleConstant {

    public static class MIDDLE {
        //锁编号
        public static final String KEY_LOCK_ID = "key_lock_id";
        //定位类型
        public static final String KEY_LOCATION_TYPE = "key_location_type";
    }
}
