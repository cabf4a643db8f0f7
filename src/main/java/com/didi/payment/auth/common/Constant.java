/*
 * Shared constants for the payment auth module: numeric channel ids (the cash id is what
 * VerifyApiImpl lists in businessChannelList), short app codes, unified error codes and
 * mini-program settings.
 */
package com.didi.payment.auth.common;

public class Constant {

    /**
     * 渠道ID：微信:127 支付宝:128 信用卡:150 现金:153 信用卡: 192
     */
    public static final int CHANNEL_WEIXIN = 127;
    public static final int CHANNEL_ALIPAY = 128;
    public static final int CHANNEL_CASH = 153;
    public static final int CHANNEL_CREDIT_CARD = 150;
    public static final int CHANNEL_CREDIT_CARD_MPGS = 192;

    /**
     * 应用代码定义 wx:微信  zfb:支付宝
     */
    public static final String APP_WEIXIN = "wx";
    public static final String APP_ALIPAY = "zfb";

    public static final String PACKAGE_NAME_LIVE_OLD = "com.didi.mini.passenger";

    /**
     * 统一返回的错误码定义
     */
    public static final int ERROR_CODE_UNKNOWN = -1;// 未知
    public static final int ERROR_CODE_CANCEL = -2;// 用户主动取消
    public static final int ERROR_CODE_NETWORK_ERROR = -3;// 网络错误
    public static final int ERROR_CODE_IDNETITY_NOT_EXIST = -4;// 不需要绑定身份 或 绑定失败
    public static final int ERROR_CODE_CREDIT_CARD_BAND_ERROR = -5;// 信用卡绑定错误
    /**
     * Unlike the negative error codes above, not-logged-in uses a positive value.
     */
    public static final int ERROR_CODE_UNLOGIN = 101;// 未登录


    /**
     * 微信小程序唯一识别码
     */
    public static final String WX_MINI_APP_ID = "YOUR_WX_MINI_APP_ID";

    /**
     * 微信小程序的验证页面路径
     */
    public static final String WX_MINI_APP_VERIFY_PATH = "pages/wallet/checkPay"; // 钱包小程序的页面路径

    public static final String WEIXIN_TOUSER_NAME = "YOUR_WEIXIN_TOUSER_NAME";
}
