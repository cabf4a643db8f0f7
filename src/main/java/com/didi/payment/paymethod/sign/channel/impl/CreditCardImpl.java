/*
 * Hands card binding to the credit card module. sign() launches either the local card activity or
 * the global add-card flow. onActivityResult then maps the activity result straight to a sign
 * result, with no polling. CHANNEL_ID defaults to 150 or is supplied through the second
 * constructor.
 */
package com.didi.payment.paymethod.sign.channel.impl;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.didi.payment.creditcard.open.CreditCardManager;
import com.didi.payment.creditcard.open.DidiCreditCardFactory;
import com.didi.payment.paymethod.open.callback.SignCallback;
import com.didi.payment.paymethod.open.param.SignParam;
import com.didi.payment.paymethod.sign.channel.ISignChannel;

public class CreditCardImpl extends BasePayImpl implements ISignChannel {

    public CreditCardImpl(Context context) {
        super(context);
        CHANNEL_ID = 150;
    }
    public CreditCardImpl(Context context, int channel) {
        super(context);
        CHANNEL_ID = channel;
    }

    @Override
    public void sign(Fragment fragment, SignParam signParam, SignCallback callback) {
        this.signCallback = callback;
        if(signParam.creditCardParam != null) {
            // A channelId of 0 counts as unset and is filled from CHANNEL_ID, so an explicit
            // non-zero value from the caller is kept.
            if (signParam.creditCardParam.channelId == 0) {
                signParam.creditCardParam.channelId = CHANNEL_ID;
            }
            DidiCreditCardFactory.createCreditCardFeature().startCreditCardActivity(fragment, signParam.creditCardParam, CHANNEL_ID);
        }else if(signParam.globalCreditCardParam != null) {
            CreditCardManager.getGlobalApi().addCard(fragment, CHANNEL_ID, signParam.globalCreditCardParam);
        }
    }

    @Override
    public void onActivityResume() {
    }

    @Override
    public void onActivityResult(int errno) {
        // RESULT_OK reports 0 with an empty message; any other code, including a cancelled
        // activity, reports -2.
        if(errno == Activity.RESULT_OK){
            onSignResult(0,"");
        }else{
            onSignResult(-2, "");
        }
    }
}
