/*
 * Maps BleCmdType codes to BleCmdString names; the private constructor keeps the class
 * static-only.
 */
package com.didi.openble.request.utils;

import com.didi.openble.request.constant.BleCmdString;
import com.didi.openble.request.constant.BleCmdType;

public class BleCmdUtils {

    private BleCmdUtils() {
    }

    /**
     * Any other type, TYPE_DEFAULT included, falls out of the switch to the empty string; 0x99
     * gives "find_vehicle".
     */
    public static String commandName(int type) {
        switch (type) {
            case BleCmdType.TYPE_GET_ELECTRIC_QUANTITY:
                return BleCmdString.CMD_GET_ELECTRIC_QUANTITY;
            case BleCmdType.TYPE_FIND_VEHICLE:
                return BleCmdString.CMD_FIND_VEHICLE;
            case BleCmdType.TYPE_QUIT_TEST_MODE:
                return BleCmdString.CMD_QUIT_TEST_MODE;
        }
        return "";
    }
}
