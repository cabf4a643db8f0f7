package com.didi.didipay.pay.presenter.vm;

/**
 * How the user is verified: by payment password or by biometrics.
 */
public enum DidipayVerifyProcess {
    PWD,
    BIOMETRIC
}
