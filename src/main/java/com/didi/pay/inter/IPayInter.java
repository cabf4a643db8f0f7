/*
 * Declares a payment call and its result callback, keyed by method and outcome enums.
 */
package com.didi.pay.inter;

public interface IPayInter {

    enum PAYMETHOD{
        WX,
        WXZFF
    }

    enum PAYRESULT {
        SUCC,//成功
        FAIL,//失败
        CANCEL,//取消
        UNSUPPORT;//不支持
    }

    void pay(PAYMETHOD method);

    void onPayResult(PAYMETHOD method,PAYRESULT result);
}
