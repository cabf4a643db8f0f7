package com.didi.openble.callback;

import com.didi.openble.model.DeviceTarget;

/**
 * 写入回调。
 */
public interface CmdCallback extends ErrorCallback {

    /**
     * Write outcome; a failure carries the device target it applies to.
     */
    void onWriteSuccess();

    void onWriteFailure(DeviceTarget target);

}
