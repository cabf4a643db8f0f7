/*
 * Static factory that hands out a new object on each call: the WX, Ali and QQ pay channels, each
 * bound to the given context, and the default result notifier and dispatcher. None of these
 * objects is cached or shared between calls.
 */
package com.didi.payment.thirdpay.api;

import android.content.Context;

import com.didi.payment.thirdpay.channel.ali.AliPayChannel;
import com.didi.payment.thirdpay.channel.dispatcher.DefaultResultDispatcher;
import com.didi.payment.thirdpay.channel.notifier.DefaultResultNotifier;
import com.didi.payment.thirdpay.channel.qq.QQPayChannelImpl;
import com.didi.payment.thirdpay.channel.wx.WXPayChannel;

/**
 * PayChannel工厂
 */
public class PayChannelFactory {

    private PayChannelFactory() {
        // Throwing here, not just hiding the constructor, also stops an instance being made
        // through reflection.
        throw new RuntimeException(this.getClass().getSimpleName()
                + " should not be instantiated");
    }

    /**
     * 创建微信支付渠道
     * 
     * @param context
     * @return
     */
    public static WxPayChannel newWxChannel(Context context) {
        return new WXPayChannel(context);
    }

    /**
     * 创建支付宝支付渠道
     *
     * @param context
     * @return
     */
    public static PayChannel newAliChannel(Context context) {
        return new AliPayChannel(context);
    }

    /**
     * 创建QQ支付渠道
     *
     * @param context
     * @return
     */
    public static QQPayChannel newQqChannel(Context context) {
        return new QQPayChannelImpl(context);
    }

    /**
     * 创建第三方支付结果通知器
     *
     * @return
     */
    public static ResultNotifier newResultNotifier() {
        return new DefaultResultNotifier();
    }

    /**
     * 创建第三方支付结果分发器
     *
     * @return
     */
    public static ResultDispatcher newResultDispatcher() {
        return new DefaultResultDispatcher();
    }
}
