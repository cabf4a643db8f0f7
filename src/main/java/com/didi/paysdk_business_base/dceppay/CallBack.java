package com.didi.paysdk_business_base.dceppay;

import java.util.Map;

/**
 * Outcome of a digital-currency payment.
 */
public interface CallBack {
    void onSuccess();

    void onError(String msg, Map extra);

    void onCancel();
}
