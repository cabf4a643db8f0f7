package com.didi.payment.thirdpay.api;

import java.util.HashMap;

public interface WxPayChannel {

    /**
     * <p>
     * 微信支付 | 取消注册
     */
    void unregisterApp();

    /**
     * <p>
     * 微信支付 | 发起支付
     * 
     * @param req
     */
    void pay(WxPayRequest req);

    /**
     * <p>
     * 微信支付 | 检测是否安装
     * 
     * @return 是否安装微信
     */
    boolean isWxInstalled();

    /**
     * <p>
     * 微信支付 | 调用微信支付
     * 
     * @param params
     */
    void payWithParams(HashMap<String, Object> params);

    void processCallback(String params);

    void processUrl(String params);

    /**
     * <p>
     * 微信支付 | 注册应用
     * 
     * @param appId 和微信通信的唯一标识
     */
    void registerApp(String appId);

    /**
     * <p>
     * 微信支付 | 进入微信的小程序
     * 
     * @param userName 小程序ID
     * @param miniProgramType 小程序版本类型
     * @param url
     */
    void launchMiniProgram(String userName, int miniProgramType, String url);

    boolean isRegistered();

    /**
     * @param link
     * @param packageName
     */
    void launchUrl(String link, String packageName);

    boolean isSupportPay();

    boolean isSupportSign();

    boolean isSupportApi();
}
