package com.didi.payment.base.router.navigation;

import java.util.Map;

/**
 * 回调方法
 */
public interface ResultCallback {

    /**
     * 跳转回调
     *
     * @param isSuccess       是否跳转成功
     * @param resultDataParam 跳转要带回的参数
     */
    void onResult(boolean isSuccess, Map<String, Object> resultDataParam);
}
