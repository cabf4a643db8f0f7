/*
 * Reuses the PayPal account page unchanged except for the channel code, so unlinking here cancels
 * channel 182.
 */
package com.didi.payment.paymethod.sign.channel.paypay.activity;

import android.app.Activity;

import com.didi.payment.base.router.ActivityResultHelper;
import com.didi.payment.paymethod.sign.channel.paypal.activity.PayPalSignDetailActivity;

/**
 * The signed PayPay account: the same page as PayPal's, for channel 182.
 */
public class PayPaySignDetailActivity extends PayPalSignDetailActivity {

    public static void start(Activity activity, String account, ActivityResultHelper.ResultListener listener) {
        // Passing this class makes the PayPal start method open this page, so the getChannelCode
        // override below is the one used.
        start(activity, PayPaySignDetailActivity.class, account, listener);
    }

    @Override
    protected int getChannelCode() {
        return 182;
    }
}
