/*
 * Deprecated one-method callback interface: onComplete takes no arguments and returns nothing.
 */
package com.didi.sdk.pay.sign;

@Deprecated
public interface SignCompleteListener {
    void onComplete();
}
