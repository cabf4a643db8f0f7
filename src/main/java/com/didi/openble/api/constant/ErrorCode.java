/*
 * Shared CommandError constants pairing numeric codes from 6000 with Chinese messages for
 * parameter, server-response, command-result and auth-result failures.
 */
package com.didi.openble.api.constant;

import com.didi.openble.api.model.CommandError;

public interface ErrorCode {

    CommandError PARAM_ERROR = new CommandError(6000, "参数错误");
    CommandError SERVER_RESPONSE_ERROR = new CommandError(6001, "服务端响应错误");
    CommandError COMMAND_RESULT_FAILED = new CommandError(6003, "命令结果失败");
    CommandError AUTH_RESULT_FAILED = new CommandError(6004, "鉴权结果失败");
}
