/*
 * Reuses the PayPal sign page, so its back-address polling asks the server about channel 182
 * instead of 183.
 */
package com.didi.payment.paymethod.sign.channel.paypay.activity;

import android.app.Activity;

import com.didi.payment.base.router.ActivityResultHelper;
import com.didi.payment.paymethod.sign.channel.paypal.activity.PayPalSignWebActivity;

/**
 * The PayPay sign page: the same page as PayPal's, for channel 182.
 */
public class PayPaySignWebActivity extends PayPalSignWebActivity {

    public static void start(Activity activity, String url, String backUrl, int pollingTimes, int pollingFrequency,
                             ActivityResultHelper.ResultListener listener) {
        // Passing this class makes the intent open this page, so its channel code drives every
        // poll.
        start(activity, PayPaySignWebActivity.class, url, backUrl, pollingTimes, pollingFrequency, listener);
    }

    @Override
    protected int getChannelCode() {
        return 182;
    }
}
