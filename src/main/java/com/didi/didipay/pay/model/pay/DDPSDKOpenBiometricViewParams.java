package com.didi.didipay.pay.model.pay;

/**
 * Opens the biometric page; callbackHashCode finds the registered callback, success is the
 * outcome that the page reports back.
 */
public class DDPSDKOpenBiometricViewParams extends DDPSDKPageParams {
    public int callbackHashCode;
    public boolean success;
}
