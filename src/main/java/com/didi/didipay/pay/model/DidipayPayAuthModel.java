package com.didi.didipay.pay.model;

/**
 * How the current payment is authorised (the server's auth type).
 */
public class DidipayPayAuthModel {
    private final int authType;

    public DidipayPayAuthModel(int authType) {
        this.authType = authType;
    }

    public int getAuthType() {
        return authType;
    }
}
