/*
 * Static factory that builds a new channel implementation on every call, so instances are never
 * cached or shared. The WeChat, Alipay and QQ builders pass the given Context to their
 * implementation, while the Zft, Cmb and PayPal ones take no arguments.
 */
package com.didi.payment.thirdpay.openapi;

import android.content.Context;

import com.didi.payment.thirdpay.channel.alipay.AliPayImpl;
import com.didi.payment.thirdpay.channel.cmb.CmbPayImpl;
import com.didi.payment.thirdpay.channel.paypal.PayPalImpl;
import com.didi.payment.thirdpay.channel.qq.QQPayImpl;
import com.didi.payment.thirdpay.channel.wx.WXPayImpl;
import com.didi.payment.thirdpay.channel.zft.ZftPayImpl;

public class ThirdPayFactory {

    private static final String TAG = "ThirdPayFactory";


    private ThirdPayFactory() {
        // Throws even when reached through reflection, so the class works only through its static
        // methods.
        throw new RuntimeException(getClass().getSimpleName() + " should not be instantiated");
    }


    public static IWXPayApi createWXPayApi(Context context) {
        return new WXPayImpl(context);
    }


    public static IWXPayApi createWXZFFPayApi(Context context) {
        // Builds the same WXPayImpl type as createWXPayApi, a fresh instance per call.
        return new WXPayImpl(context);
    }


    public static IAliPayApi createAliPayApi(Context context) {
        return new AliPayImpl(context);
    }


    public static IQQPayApi createQQPayApi(Context context) {
        return new QQPayImpl(context);
    }


    public static IZftPayApi createZftPayApi() {
        return new ZftPayImpl();
    }

    public static ICmbPayApi createCmbPayApi() {
        return new CmbPayImpl();
    }

    public static IPayPalPayApi createPayPalPayApi() {
        return new PayPalImpl();
    }
}
