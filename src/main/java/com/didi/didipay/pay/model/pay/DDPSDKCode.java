package com.didi.didipay.pay.model.pay;

/**
 * Result codes that the wallet SDK reports to its callers.
 */
public enum DDPSDKCode {
    DDPSDKCodeSuccess(0),
    DDPSDKCodeFail(1),
    DDPSDKCodeCancel(2),
    DDPSDKCodeUnknow(3);

    private final int code;

    DDPSDKCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
