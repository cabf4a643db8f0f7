/*
 * String constants for the back, QR-got and end scan actions, plus a key for data.
 */
package com.didi.bike.ui.activity.scan.constant;

/**
 * Description: JS交互用到的常量
 */
public interface JsScanConstants {

    String ACTION_BACK = "JSSCANCONSTANTS_ACTION_BACK";

    String ACTION_QRGOT = "JSSCANCONSTANTS_ACTION_QRGOT";

    String ACTION_END = "JSSCANCONSTANTS_ACTION_END";

    String KEY_DATA = "KEY_DATA";

}
