package com.didi.sdk.payment.nopassword.view;

import com.didi.sdk.fastframe.view.IView;

import java.util.ArrayList;

/**
 * 免密支付View
 */
@Deprecated
public interface INoPasswordView extends IView {

    /** 初始化视图 */
    void setContentInitializing();

    /** 展示可用支付渠道列表 */
    void showPayList(ArrayList<Integer> channels, int channelId);

    /**
     * 跳转到支付宝开通页
     *
     * @param url 支付宝开通链接
     */
    void openAliPaySignPage(String url);

    /**
     * 跳转到微信开通页
     *
     * @param url 微信开通连接
     */
    void openWechatSignPage(String url);

    /** 跳转到PayPal开通页 */
    void openPayPalSignPage();

    /** 跳转到Visa卡开通页 */
    void openVisaCardSignPage();

    /** 退出Activity */
    void exit();

}
