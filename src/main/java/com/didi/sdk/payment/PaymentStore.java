/*
 * Keeps one process-wide instance that holds a single environment listener and a string-keyed
 * parameter map, shared through the payment API's setEnv and putParam.
 */
package com.didi.sdk.payment;

import java.util.HashMap;

/**
 * payment模块store
 */
@Deprecated
public class PaymentStore {

    private PaymentListener mPaymentListener;
    private HashMap<String, Object> mParamMap;

    private PaymentStore() {}

    /**
     * Holder idiom: the instance is created on the first getInstance call, with JVM class
     * initialisation guarding its creation.
     */
    private static class SingletonHolder {
        private static PaymentStore instance = new PaymentStore();
    }

    public static PaymentStore getInstance() {
        return SingletonHolder.instance;
    }

    public void registerEnvListener(PaymentListener envListener) {
        mPaymentListener = envListener;
    }

    public PaymentListener getEnvListener() {
        return mPaymentListener;
    }

    public void putParam(String key, Object value) {
        if (mParamMap == null) {
            mParamMap = new HashMap<String, Object>();
        }
        mParamMap.put(key, value);
    }

    /**
     * @return 对应的object
     */
    public Object getParam(String key) {
        // Returns null both before any putParam call and for keys that are absent.
        if (mParamMap != null) {
            return mParamMap.get(key);
        } else {
            return null;
        }
    }
}
