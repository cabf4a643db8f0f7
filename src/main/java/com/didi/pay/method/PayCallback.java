package com.didi.pay.method;

import com.didi.pay.model.PayResponse;

/**
 * Callback interface for pay requests.
 */
public interface PayCallback {
    /**
     * Callback response for pay requests.
     * @param payResponse response for pay requests.
     */
    void call(PayResponse payResponse);
}
