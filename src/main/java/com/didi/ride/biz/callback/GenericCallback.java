package com.didi.ride.biz.callback;

/** 通用的回调 */
public interface GenericCallback<T> {
    /**
     * 成功回调
     * @param response 成功返回时将响应数据转换的对象
     */
    void onSuccess(T response);
    /**
     * 失败回调
     * @param errCode 失败返回时的错误码
     * @param msg 失败说明或错误信息
     */
    void onFailure(int errCode, String msg);
}
