/*
 * Receives the result of one authentication attempt: success, a failed match, lockout, or a hint
 * text to show.
 */
package com.didi.didipay.pay.biometric;

public interface AuthCallback {
    void onSucceeded();

    void onFailed(CharSequence errString);

    void onLockout();

    void onHint(CharSequence errString);
}
