package com.didi.sdk.pay.sign;

/**
 * The user's tap on a sign dialog's button.
 */
public interface SignCommonListener {

    void onClick();
}
