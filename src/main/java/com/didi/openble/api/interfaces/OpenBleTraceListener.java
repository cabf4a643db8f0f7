/*
 * Trace hooks for the life of a command: one call when a command is sent, then a success or
 * failure call carrying the same config.
 */
package com.didi.openble.api.interfaces;

import com.didi.openble.api.model.CmdConfig;
import com.didi.openble.api.model.CmdError;

public interface OpenBleTraceListener {

    void onSendCmd(CmdConfig config);

    void onSendCmdSuccess(CmdConfig config);

    void onSendCmdFail(CmdConfig config, CmdError error);
}
