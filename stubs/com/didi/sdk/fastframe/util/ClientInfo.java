// Replacement for the fast-frame library's client description (its util package came without
// files): the client type the pay requests send.
package com.didi.sdk.fastframe.util;

/**
 * The client type of this app in the pay requests: "2", Android, as PayInfo.Pay sends it.
 */
public final class ClientInfo {

    public static final String CLIENT_TYPE = "2";

    private ClientInfo() {
    }
}
