// Replacement for the push SDK's channel manager (its package came without files): what the
// app's own push channel offers the manager: its state, its reconnection listeners and sending.
package com.didi.sdk.push.manager;

public interface DiDiPushListener {

    boolean isConnected();

    void registerReconnectionListener(ConnectionListener listener);

    void sendPushMessage(int cmd, byte[] head, byte[] body, PushCallback callback);
}
