/*
 * Command names that BleCmdUtils.commandName returns for BleCmdType codes.
 */
package com.didi.openble.request.constant;

public interface BleCmdString {

    String CMD_GET_ELECTRIC_QUANTITY = "get_electric_quantity";
    String CMD_FIND_VEHICLE = "find_vehicle";
    String CMD_QUIT_TEST_MODE = "quit_test_mode";
}
