package com.didi.openble.api.callback;

import com.didi.openble.api.model.CommandError;
import com.didi.openble.api.model.RequestOptions;

/**
 * Told when a command starts on a device, when it has completed, and when it failed.
 */
public interface DeviceListener {
    void onSendCmd(RequestOptions options);

    void onSendCmdSuccess(RequestOptions options);

    void onCommandFailed(RequestOptions options, CommandError error);
}
