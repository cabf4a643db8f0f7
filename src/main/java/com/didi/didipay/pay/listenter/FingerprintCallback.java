package com.didi.didipay.pay.listenter;

/**
 * 生物识别回调
 *
 */
public interface FingerprintCallback extends BaseViewCallback {

    /**
     * 跳转账户密码输入页
     */
    void goToPwd();

}
