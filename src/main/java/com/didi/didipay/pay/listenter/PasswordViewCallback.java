package com.didi.didipay.pay.listenter;

import java.util.HashMap;

/**
 * 支付密码输入页点击回调
 *
 */
public interface PasswordViewCallback extends BaseViewCallback {

    /**
     * 输入密码完成
     *
     * @param inputResultMap
     */
    void inputCompletion(HashMap<String, Object> inputResultMap);


    /**
     * 忘记密码事件
     */
    void onForgotPasswordClick();


    /**
     * 协议事件
     */
    void onProtocolClick();


    /**
     * 是否勾选协议
     * @param Check
     */
    void doContractClick(boolean Check);


    /**
     * 生物识别签约接口
     * @param signInfo
     */
    void signBiometricPay(String signInfo);



}
