package com.didi.ride.biz.callback;

/**
 * Generic lock callback; T is the result type the caller works with.
 */
public interface RideLockCallback<T> {
    
    /**
     * 成功回调
     * @param result  业务直接使用的返回结果
     */
    void onSuccess(T result);

    /**
     * 失败回调
     * @param errorCode 错误码
     * @param errorMessage 对应的错误信息
     */
    void onFailure(int errorCode, String errorMessage);
}
