package com.didi.payment.paymethod.open.callback;

/**
 * Receives an error number, its message and the returned data as a String.
 */
public interface SignCallback {

    /**
     * 签约回调
     *
     * @param errno
     *          错误码
     * @param errMsg
     *          错误的提示语
     * @param data
     *          返回的数据
     */
    void onResult(int errno, String errMsg, String data);
}
