/*
 * Defines Bluetooth command kinds as immutable objects that pair an int type with a string name.
 * The constructor is private, so every instance, including the shared constants below, comes from
 * create, which fills in a name when none is given. Equality looks only at the int type.
 */
package com.didi.openble.api.constant;

import android.text.TextUtils;

public class BleCmdEnum {
    /**
     * Each constant is built through create at class load; the type numbers, not the strings,
     * decide equality.
     */
    public static final BleCmdEnum AUTH = create(1, "auth");
    public static final BleCmdEnum OPEN_LOCK = create(101, "open_lock");
    public static final BleCmdEnum CLOSE_LOCK = create(102, "close_lock");
    public static final BleCmdEnum OPEN_BATTERY_LOCK = create(103, "open_battery_lock");
    public static final BleCmdEnum CLOSE_BATTERY_LOCK = create(104, "close_battery_lock");
    public static final BleCmdEnum TEMP_OPEN_LOCK = create(105, "temp_open_lock");
    public static final BleCmdEnum TEMP_CLOSE_LOCK = create(106, "temp_close_lock");
    public static final BleCmdEnum GET_ELECTRIC_QUANTITY = create(108, "get_electric_quantity");
    public static final BleCmdEnum FIND_VEHICLE = create(153, "find_vehicle");
    public static final BleCmdEnum OPEN_LOCK_BY_OPERATOR = create(156, "open_lock_by_operator");
    public static final BleCmdEnum CLOSE_LOCK_BY_OPERATOR = create(157, "close_lock_by_operator");
    public static final BleCmdEnum QUIT_TEST_MODE = create(1001, "quit_test_mode");
    public static final BleCmdEnum CLOSE_LOCK_PUSH = create(1002, "close_lock_push");
    public static final BleCmdEnum SET_RETURN_STATUS = create(1003, "set_return_status");
    public static final BleCmdEnum SET_OPEN_LOCK_UPLOAD = create(1004, "set_open_lock_upload");
    public static final BleCmdEnum SYNC_TIME = create(1005, "sync_time");
    public static final BleCmdEnum GET_LOCK_STATUS = create(1006, "get_lock_status");
    public static final BleCmdEnum IS_IN_FORBID_REGION = create(1007,"is_in_forbid_region");
    public static final BleCmdEnum GET_LAT_LNG = create(1008, "get_lat_lng");
    public static final BleCmdEnum GET_RSSI = create(10001, "get_rssi");

    private final int mType;
    private final String mString;

    private BleCmdEnum(int type, String string) {
        mType = type;
        mString = string;
    }

    public int getType() {
        return mType;
    }

    public String getString() {
        return mString;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BleCmdEnum)) {
            return false;
        }

        // The string is ignored, so create(101, "x") equals OPEN_LOCK; null and objects of other
        // classes fail the instanceof test and give false.
        return mType == ((BleCmdEnum) o).mType;
    }

    @Override
    public String toString() {
        return "type: " +  mType + ", string: " + mString;
    }

    public static BleCmdEnum create(int type, String string) {
        // A null or empty string falls back to the decimal type, so create(7, "") has the name "7"
        // and toString gives "type: 7, string: 7".
        String name = TextUtils.isEmpty(string) ? String.valueOf(type) : string;
        return new BleCmdEnum(type, name);
    }
}
