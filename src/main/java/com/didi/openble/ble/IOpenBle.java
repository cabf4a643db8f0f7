/*
 * The contract for the Bluetooth command library: init takes a Context, sendCommand runs one
 * command against one device and reports through an optional callback, cancelCommand stops work by
 * request id, and release tears the library down.
 */
package com.didi.openble.ble;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.openble.ble.interfaces.BleCmdCallback;
import com.didi.openble.ble.interfaces.BleCmdRequestDelegate;
import com.didi.openble.ble.model.BleCmdConfig;
import com.didi.openble.ble.util.LogCallback;

public interface IOpenBle {

    void init(@NonNull Context context);

    /**
     * 链接并发送相关设备
     */
    void sendCommand(@NonNull String cmd, @NonNull BleCmdRequestDelegate delegate,
                     @NonNull BleCmdConfig config, BleCmdCallback callback);

    void cancelCommand(@NonNull String requestId);

    void release();

    void setLogCallback(LogCallback callback);

}
