/*
 * Declares the listener and callback types through which HummerPayBizManager reports pay results,
 * and the setter for that callback.
 */
package com.didi.pay;

public interface PayManager {

    public static interface PayEventListener {
        //组件分发支付结果， 0， 1， 2
        void onSuccess();

        void onFailure(int code, String msg);

        void onCancel();
    }

    interface PayResultCallback {
        public void onResult(int result, String ret_msg, String extraData);
    }

    public void setPayResultCallback(PayResultCallback callback);

}
