/*
 * Extends SignCallback so callers of sign receive onSuccess as well as onResult.
 */
package com.didi.payment.paymethod.open.callback;

public interface SignCompleteCallback extends SignCallback {

    /**
     * 签约流程完成时回调
     */
    void onSuccess();
}
