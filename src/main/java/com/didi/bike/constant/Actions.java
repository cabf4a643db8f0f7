/*
 * Holds action name strings: three in a com.garmetro.action. namespace, plus a bare
 * start_bluetooth_service string with no namespace prefix.
 */
package com.didi.bike.constant;

public class Actions {
    /*切换业务上下文*/
    public static final String SWITCH_BIZ = "com.garmetro.action.SWITCH_CONTEXT";
    /*恢复订单*/
    public static final String RECOVER = "com.garmetro.action.ORDER_RECOVER";

    public static final String X_NOTIFICATION = "com.garmetro.action.X_NOTIFICATION";

    // 手机蓝牙服务启动action
    public static final String START_BLUETOOTH_SERVICE = "start_bluetooth_service";
}
