package com.didi.openble.callback;

import com.didi.openble.result.BleResult;

/**
 * Reports the end of one operation; exactly one of the two methods is expected per call.
 */
public interface OperationCallback {
    /**
     * 当操作成功完成时调用。
     *
     * @param result 操作结果。
     */
    void onSuccess(BleResult result);

    /**
     * 当操作失败时调用。
     *
     * @param result 错误详情。
     */
    void onFailure(BleResult result);
}
