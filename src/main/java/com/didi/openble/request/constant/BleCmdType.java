/*
 * Integer command type codes; BleCmdUtils.commandName names the first three.
 */
package com.didi.openble.request.constant;

public interface BleCmdType {

    int TYPE_GET_ELECTRIC_QUANTITY = 0x6c;
    int TYPE_FIND_VEHICLE = 0x99;
    int TYPE_QUIT_TEST_MODE = 0x3e9;
    int TYPE_DEFAULT = 1;

}
