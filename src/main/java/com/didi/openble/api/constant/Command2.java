/*
 * Typed command constants, each pairing an integer type code with a readable name. The constructor
 * is private, so instances come only from create, which also fills in a missing name. Equality
 * compares only the type code, so two instances built separately with the same code but different
 * names count as equal. The constants fall into groups by code: auth at 0x0001, lock and vehicle
 * commands from 0x0065, another run from 0x03E9 (1001), and RSSI at 0x2711 (10001).
 */
package com.didi.openble.api.constant;

import android.text.TextUtils;

public class Command2 {

    public static final Command2 AUTH = create(0x0001, "auth");

    public static final Command2 OPEN_LOCK = create(0x0065, "open_lock");
    public static final Command2 CLOSE_LOCK = create(0x0066, "close_lock");
    public static final Command2 OPEN_BATTERY_LOCK = create(0x0067, "open_battery_lock");
    public static final Command2 CLOSE_BATTERY_LOCK = create(0x0068, "close_battery_lock");
    public static final Command2 TEMP_OPEN_LOCK = create(0x0069, "temp_open_lock");
    public static final Command2 TEMP_CLOSE_LOCK = create(0x006A, "temp_close_lock");
    public static final Command2 GET_ELECTRIC_QUANTITY = create(0x006C, "get_electric_quantity");
    public static final Command2 FIND_VEHICLE = create(0x0099, "find_vehicle");
    public static final Command2 OPEN_LOCK_BY_OPERATOR = create(0x009C, "open_lock_by_operator");
    public static final Command2 CLOSE_LOCK_BY_OPERATOR = create(0x009D, "close_lock_by_operator");


    public static final Command2 QUIT_TEST_MODE = create(0x03E9, "quit_test_mode");
    public static final Command2 CLOSE_LOCK_PUSH = create(0x03EA, "close_lock_push");
    public static final Command2 SET_RETURN_STATUS = create(0x03EB, "set_return_status");
    public static final Command2 SET_OPEN_LOCK_UPLOAD = create(0x03EC, "set_open_lock_upload");
    public static final Command2 SYNC_TIME = create(0x03ED, "sync_time");
    public static final Command2 GET_LOCK_STATUS = create(0x03EE, "get_lock_status");
    public static final Command2 IS_IN_FORBID_REGION = create(0x03EF, "is_in_forbid_region");
    public static final Command2 GET_LAT_LNG = create(0x03F0, "get_lat_lng");

    public static final Command2 GET_RSSI = create(0x2711, "get_rssi");


    /**
     * Integer code that identifies the command; it is the only field equals looks at.
     */
    private final int type;
    /**
     * Readable label used by getName and toString; create makes sure it is never empty.
     */
    private final String name;

    private Command2(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType(){
        return type;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object obj) {
        // Any object that is not a Command2, including null, is unequal, so the cast below cannot
        // fail.
        if(!(obj instanceof Command2)){
            return false;
        }
        // Names are ignored: create(0x0065, "a") equals create(0x0065, "b") because both have type
        // 101.
        return type == ((Command2) obj).type;
    }

    @Override
    public String toString() {
        return "type: " + type + ", string: " + name;
    }

    /**
     * Public factory through which every instance is made, both the constants above and any built
     * at run time.
     */
    public static Command2 create(int typeInt, String string) {
        // A null or empty name is replaced by the decimal form of the code, so create(0x0065, "")
        // gets the name "101".
        if (TextUtils.isEmpty(string)) {
            string = String.valueOf(typeInt);
        }
        return new Command2(typeInt, string);
    }

}
