package com.didi.paysdk_business_base.didipay;

/**
 * Result codes of the wallet SDK as the business layer sees them.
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
