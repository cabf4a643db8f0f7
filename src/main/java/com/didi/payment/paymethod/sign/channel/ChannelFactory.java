/*
 * Maps a numeric channel id to the object that carries out signing for it: createChannel returns a
 * SignChannel bound to the given Context, and createRequestHandler returns a SignRequestHandler
 * for channels that are driven through parameter maps. Both methods are static, keep no state and
 * build a new instance on every call.
 */
package com.didi.payment.paymethod.sign.channel;

import android.content.Context;

import com.didi.payment.paymethod.sign.channel.impl.AlipaySignChannel;
import com.didi.payment.paymethod.sign.channel.impl.CashierSignChannel;
import com.didi.payment.paymethod.sign.channel.impl.CmbSignChannel;
import com.didi.payment.paymethod.sign.channel.impl.CreditCardSignChannel;
import com.didi.payment.paymethod.sign.channel.impl.CreditPaySignChannel;
import com.didi.payment.paymethod.sign.channel.impl.EmptySignChannel;
import com.didi.payment.paymethod.sign.channel.impl.FreePwdSignChannel;
import com.didi.payment.paymethod.sign.channel.impl.PayPalSignChannel;
import com.didi.payment.paymethod.sign.channel.impl.PayPaySignChannel;
import com.didi.payment.paymethod.sign.channel.impl.QqSignChannel;
import com.didi.payment.paymethod.sign.channel.impl.WeChatScoreSignChannel;
import com.didi.payment.paymethod.sign.channel.impl.WeChatSignChannel;
import com.didi.payment.paymethod.sign.channel.impl.WebSignChannel;
import com.didi.payment.paymethod.sign.channel.impl.WebViewSignChannel;

/**
 * 创建签约渠道实例
 */
public class ChannelFactory {

    /**
     * Throws even when reached through reflection, so the class can only be used through its
     * static factory methods.
     */
    private ChannelFactory() {
        throw new RuntimeException(getClass().getSimpleName() + " should not be instantiated");
    }

    /**
     * Ids 150 and 192 both yield CreditCardSignChannel, but 192 goes through the two-argument
     * constructor, so that instance's channelType is 192 instead of 150. Any id not listed, such
     * as 0, yields an EmptySignChannel, which is built without the Context.
     */
    public static SignChannel createChannel(Context context, int channelId) {
        switch (channelId) {
            case 134:
                return new AlipaySignChannel(context);
            case 133:
                return new WeChatSignChannel(context);
            case 405:
                return new FreePwdSignChannel(context);
            case 136:
                return new CmbSignChannel(context);
            case 150:
                return new CreditCardSignChannel(context);
            case 194:
                return new WeChatScoreSignChannel(context);
            case 169:
                return new CashierSignChannel(context);
            case 161:
                return new CreditPaySignChannel(context);
            case 192:
                return new CreditCardSignChannel(context, 192);
            case 144:
                return new QqSignChannel(context);
            case 426:
                return new WebViewSignChannel(context);
            case 162:
                return new WebSignChannel(context);
            default:
                return new EmptySignChannel();
        }
    }

    /**
     * Only 183 yields PayPalSignChannel. Id 182 and every other id, including unknown ones, yield
     * a new PayPaySignChannel, so this method never returns null.
     */
    public static SignRequestHandler createRequestHandler(int channelId) {
        switch (channelId) {
            case 182:
                return new PayPaySignChannel();
            case 183:
                return new PayPalSignChannel();
            default:
                return new PayPaySignChannel();
        }
    }
}
