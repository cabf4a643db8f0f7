/*
 * Opens CreditPayActivity from the caller's fragment to sign. handleResultCode maps the activity
 * result: RESULT_OK finishes with onSuccess and status polling, and any other result reports -2.
 */
package com.didi.payment.paymethod.sign.channel.impl;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.didi.payment.paymethod.creditpay.activity.CreditPayActivity;
import com.didi.payment.paymethod.open.callback.SignCompleteCallback;
import com.didi.payment.paymethod.open.param.SignParam;

/**
 * 签约信用支付通道
 */
public class CreditPaySignChannel extends BaseSignChannel {

    public CreditPaySignChannel(Context context) {
        super(context);
        channelType = 161;
    }

    @Override
    public void sign(final Fragment fragment, SignParam signParam, SignCompleteCallback callback) {
        this.callback = callback;

        // The result arrives later through handleResultCode, not through this method.
        CreditPayActivity.start(fragment, signParam.creditPayParam);
    }

    @Override
    public void handleResultCode(int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            finish();
        } else {
            notifyFailure(-2, "");
        }
    }

    @Override
    public void onResume() {
        //do nothing
    }
}
