/*
 * Shares fixed CmdError instances, each a code with a Chinese message, and, under Url, the two
 * request names as plain strings.
 */
package com.didi.openble.api.constant;

import com.didi.openble.api.model.CmdError;

public interface Constants {
    CmdError PARAM_ERROR = new CmdError(6000, "参数错误");
    CmdError RESPONSE_ERROR = new CmdError(6001, "服务端响应错误");
    CmdError CMD_RESULT_FAIL = new CmdError(6003, "命令结果失败");
    CmdError AUTH_RESULT_FAIL = new CmdError(6004, "鉴权结果失败");

    interface Url {
        String AUTH_DEVICE = "hm.opendevice.d.ble.authDevice";
        String REPORT_DEVICE_DATA = "hm.opendevice.d.ble.reportDeviceData";
    }
}
