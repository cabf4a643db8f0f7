// Replacement for the push SDK's connection info (its package came without files): where a
// started push channel connected, when it gives it.
package com.didi.sdk.push.http;

public class PushInfo {

    public final String ip;
    public final int port;

    public PushInfo(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }
}
