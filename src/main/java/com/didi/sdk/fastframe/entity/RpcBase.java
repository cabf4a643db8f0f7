package com.didi.sdk.fastframe.entity;

import java.io.Serializable;

/**
 * The common head of an RPC answer: an error number (0 for success) and its message.
 */
public class RpcBase implements Serializable {
    public int errno;
    public String errmsg;

    public boolean isAvailable() {
        return errno == 0;
    }
}
