package com.didi.didipay.pay.model.pay;

/**
 * Opens the biometric page; callbackHashCode finds the registered callback, success is the
 * outcome that the page reports back ("1" when biometric opening succeeded).
 */
public class DDPSDKOpenBiometricViewParams extends DDPSDKPageParams {
    public int callbackHashCode;
    public String success;
}
