/*
 * Turns a payment request's pay-type code into a new channel instance. Each call builds a fresh
 * object, so created channels share no state through this factory, and it never returns null.
 * Callers then drive the returned channel through PayChannel's own methods.
 */
package com.didi.unifiedPay.sdk.internal;

import com.didi.unifiedPay.sdk.alipay.AliPayMethod;
import com.didi.unifiedPay.sdk.bankPay.BankPayMethod;
import com.didi.unifiedPay.sdk.didipay.DidipayMethod;
import com.didi.unifiedPay.sdk.model.PayParamObject;
import com.didi.unifiedPay.sdk.paypal.PaypalMethod;
import com.didi.unifiedPay.sdk.paytype150.PayType150Channel;
import com.didi.unifiedPay.sdk.paytype161.PayType161Channel;
import com.didi.unifiedPay.sdk.paytype180.PayType180Channel;
import com.didi.unifiedPay.sdk.qqpay.QQPayChannel;
import com.didi.unifiedPay.sdk.signpay.SignPayChannel;
import com.didi.unifiedPay.sdk.wxpay.WeixinPayChannel;

public class PayChannelFactory {

    public static PayChannel create(PayParamObject p) {
        PayChannel ch;

        // thirdPayType takes precedence over platformPayType
        int payType;
        // Only positive values count. For example, thirdPayType 0 with platformPayType 171 gives
        // 171, which builds a WeixinPayChannel. If both values are zero or negative, the code is
        // 0.
        if (p.thirdPayType > 0) {
            payType = p.thirdPayType;
        } else if (p.platformPayType > 0) {
            payType = p.platformPayType;
        } else {
            payType = 0;
        }

        // Several codes share one channel class: 127, 171 and 173 all build WeixinPayChannel,
        // whose direct-pay path checks getPayType() against 173, and 128, 170 and 172 all build
        // AliPayMethod.
        switch (payType) {
            case 127:
            case 171:
            case 173:
                ch = new WeixinPayChannel<>();
                break;
            case 128:
            case 170:
            case 172:
                ch = new AliPayMethod<>();
                break;
            case 132:
                ch = new QQPayChannel<>();
                break;
            case 135:
                ch = new BankPayMethod<>();
                break;
            case 150:
                ch = new PayType150Channel<>();
                break;
            case 152:
                ch = new PaypalMethod();
                break;
            case 161:
                ch = new PayType161Channel<>();
                break;
            case 162:
                ch = new SignPayChannel<>();
                break;
            case 166:
                ch = new DidipayMethod<>();
                break;
            case 180:
                ch = new PayType180Channel();
                break;
            // Any code not listed, including 0 from the branch above, gets a FallbackPayChannel,
            // so an unknown type still gets a channel.
            default:
                ch = new FallbackPayChannel();
                break;
        }

        return ch;
    }

}
