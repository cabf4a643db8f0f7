package com.quavinex.blackhorse.baseservice.bluetooth;

/**
 * Callback for lock and unlock results from a Client.
 */
public interface Callback {
    /**
     * 小黄车开关锁结果通知
     *
     * @param isSuccess 是否成功
     * @param errorCode 错误码
     */
    void onResult(boolean isSuccess, int errorCode);

    /**
     * 小黄车开关锁过程中的状态回调
     */
    void onStepResult(String stepName, long timestamp, boolean isSuccess);
}
