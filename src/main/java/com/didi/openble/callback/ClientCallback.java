package com.didi.openble.callback;

import com.didi.openble.model.GattService;

import java.util.List;

/**
 * 客户端回调。
 */
public interface ClientCallback {

    /**
     * Requests made for the tasks: auth cmd, platform token, cmd and ack upload; each answers
     * through the given callback.
     */
    void onRequestAuthCmd(AuthCmdCallback callback);

    void onRequestPlatformToken(PlatformTokenCallback callback);

    void onRequestCmd(String authToken, CmdCallback callback);

    void onUploadAckData(final String authToken, List<GattService> ackList,
                            final UploadAckCallback uploadAckCallback);

}
