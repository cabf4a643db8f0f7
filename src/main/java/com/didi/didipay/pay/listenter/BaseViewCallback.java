package com.didi.didipay.pay.listenter;

/**
 * What every pay page view tells its presenter: that the user closed it.
 */
public interface BaseViewCallback {

    void onClose();
}
