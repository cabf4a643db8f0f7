/*
 * Maps numeric pay channel codes to a check of whether the matching payment provider module is
 * present. isSupport groups related channel codes and delegates each group to one per-provider
 * support probe. Adding a channel therefore means adding its constant and a case in isSupport.
 */
package com.didi.paysdk_api.util;

import com.didi.paysdk_api.AliPayUtil;
import com.didi.paysdk_api.DcepPayUtil;
import com.didi.paysdk_api.DiDiPayUtil;
import com.didi.paysdk_api.HebePayUtil;
import com.didi.paysdk_api.QqPayUtil;
import com.didi.paysdk_api.WxPayUtil;

public class PaySdkUtil {

    // 微信快捷支付
    public static final int PAY_CHANNEL_WXPAY = 127;

    // 支付宝快捷支付
    public static final int PAY_CHANNEL_ALIPAY = 128;

    // QQ钱包
    public static final int PAY_CHANNEL_QQ_WALLET = 132;

    // 微信免密支付
    public static final int PAY_CHANNEL_WX_NO_PWD = 133;

    // 支付宝免密支付
    public static final int PAY_CHANNEL_ALI_NO_PWD = 134;

    // QQ钱包免密支付
    public static final int PAY_CHANNEL_QQ_NO_PWD = 144;

    // 微信海外快捷支付
    public static final int PAY_CHANNEL_WX_HK = 173;

    // 支付宝海外快捷支付
    public static final int PAY_CHANNEL_ALI_HK = 172;

    // 微信海外支付
    public static final int PAY_CHANNEL_WX_OUTSIZE = 171;

    // 支付宝海外支付
    public static final int PAY_CHANNEL_ALI_OUTSIZE = 170;

    // 滴滴支付
    public static final int PAY_CHANNEL_DIDIPAY = 166;

    /**
     * Has no label; isSupport treats it, like 186, as a DiDi pay channel.
     */
    public static final int PAY_CHANNEL_NEW_CHANGE = 185;

    public static final int PAY_CHANNEL_QUICK_PAY = 186;

    // 数字人民币
    public static final int PAY_CHANNEL_DCEP = 302;

    /**
     * isSupport resolves this code through HebePayUtil.
     */
    public static final int PAY_CHANNEL_JX_CARD = 305;

    /**
     * For example, 171 falls into the WeChat group and returns WxPayUtil.isSupportWxpay(). Any
     * code not listed, such as 0, returns false. Because these are switch labels, two constants
     * with the same value would not compile.
     */
    public static boolean isSupport(int payChannel) {
        switch (payChannel) {
            case PAY_CHANNEL_WXPAY:
            case PAY_CHANNEL_WX_OUTSIZE:
            case PAY_CHANNEL_WX_HK:
            case PAY_CHANNEL_WX_NO_PWD:
                return WxPayUtil.isSupportWxpay();

            case PAY_CHANNEL_ALIPAY:
            case PAY_CHANNEL_ALI_OUTSIZE:
            case PAY_CHANNEL_ALI_HK:
            case PAY_CHANNEL_ALI_NO_PWD:
                return AliPayUtil.isSupportAlipay();

            case PAY_CHANNEL_DIDIPAY:
            case PAY_CHANNEL_NEW_CHANGE:
            case PAY_CHANNEL_QUICK_PAY:
                return DiDiPayUtil.isSupportDidipay();

            case PAY_CHANNEL_QQ_WALLET:
            case PAY_CHANNEL_QQ_NO_PWD:
                return QqPayUtil.isSupportQqpay();
            case PAY_CHANNEL_DCEP:
                return DcepPayUtil.isSupportDceppay();
            case PAY_CHANNEL_JX_CARD:
                return HebePayUtil.isSupportHebepay();

            default:
                return false;
        }
    }

}
