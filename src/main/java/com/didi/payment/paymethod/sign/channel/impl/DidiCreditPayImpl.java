/*
 * Signs channel 161 by launching CreditPayActivity with signParam.creditPayParam and waiting for
 * its result. onActivityResult polls the sign status on RESULT_OK and reports -2 with an empty
 * message for any other code, such as a cancelled activity.
 */
package com.didi.payment.paymethod.sign.channel.impl;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.didi.payment.paymethod.creditpay.activity.CreditPayActivity;
import com.didi.payment.paymethod.open.callback.SignCallback;
import com.didi.payment.paymethod.open.param.SignParam;
import com.didi.payment.paymethod.sign.channel.ISignChannel;

public class DidiCreditPayImpl extends BasePayImpl implements ISignChannel {

    public DidiCreditPayImpl(Context context) {
        super(context);
        CHANNEL_ID = 161;
    }

    @Override
    public void sign(Fragment fragment, SignParam signParam, SignCallback callback) {
        this.signCallback = callback;
        CreditPayActivity.start(fragment, signParam.creditPayParam);

    }

    @Override
    public void onActivityResume() {
    }

    @Override
    public void onActivityResult(int errno) {
        if (errno == Activity.RESULT_OK) {
            pollSignStatus();
        } else {
            onSignResult(-2, "");
        }
    }
}
