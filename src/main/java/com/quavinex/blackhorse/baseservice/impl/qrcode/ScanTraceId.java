/*
 * Holds event ID strings for scan start, success, focus and QR-finding events as implicitly static
 * final interface constants, readable by any class without an instance.
 */
package com.quavinex.blackhorse.baseservice.impl.qrcode;

public interface ScanTraceId {
    String SCAN_START = "dqr_scan_start";
    String SCAN_SUCCESS = "dqr_scan_success";
    String SCAN_FOCUS_TIMEOUT = "scan_focus_timeout";
    String SCAN_FOCUS_FAIL = "scan_focus_fail";
    String SCAN_START_NEW = "bicy_p_dqr_scan_start";
    String SCAN_SUCCESS_NEW = "bicy_p_dqr_scan_success";
    String SCAN_FINDQR = "dqr_scan_findqr";

    String SCAN_START_DQR = "tech_qj_bicy_dqr_start_scan";
    String SCAN_START_WX = "tech_qj_bicy_dqr_start_scan_wx";
    String SCAN_SUCCESS_WX = "tech_qj_bicy_dqr_scan_success_wx";
}
