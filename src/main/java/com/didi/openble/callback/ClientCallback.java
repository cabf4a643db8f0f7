package com.didi.openble.callback;

import com.didi.openble.model.GattService;

import java.util.List;

/**
 * 客户端回调。
 */
public interface ClientCallback {

    /**
     * Registers the callbacks a client uses for reads, disconnects, writes and service events.
     */
    void setReadCallback(AuthCmdCallback callback);

    void setDisconnectCallback(PlatformTokenCallback callback);

    void setWriteCallback(String serviceUuid, CmdCallback callback);

    void setServiceCallback(final String serviceDevice, List<GattService> serviceList,
                            final UploadAckCallback uploadAckCallback);

}
