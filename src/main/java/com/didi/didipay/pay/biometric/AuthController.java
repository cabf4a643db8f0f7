/*
 * Lets a caller start one authentication attempt and cancel the attempt in progress.
 */
package com.didi.didipay.pay.biometric;

public interface AuthController {

    void cancel();

    void authenticate();
}
