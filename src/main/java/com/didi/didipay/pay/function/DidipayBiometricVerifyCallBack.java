package com.didi.didipay.pay.function;

/**
 * 生物识别逻辑回调
 */
public interface DidipayBiometricVerifyCallBack {


    /**
     * 显示提示信息
     * @param message 提示信息
     */
    void onMessage(CharSequence message);


    /**
     * 验证失败
     * @param message 错误提示信息
     */
    void onFailed(CharSequence message);


    /**
     * 验证成功
     */
    void onSuccess();


    /**
     * 验证失败次数过多，则跳转密码
     */
    void goToPwd();


}
