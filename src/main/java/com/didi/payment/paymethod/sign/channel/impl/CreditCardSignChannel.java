/*
 * Adds a bank card through the credit card module instead of a server sign request. sign hands the
 * fragment and card parameters to CreditCardManager, and handleResultCode turns the returned
 * activity result into a state for the callback. The channel id comes from the constructor and is
 * 150 by default.
 */
package com.didi.payment.paymethod.sign.channel.impl;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.didi.payment.creditcard.open.CreditCardManager;
import com.didi.payment.paymethod.open.callback.SignCompleteCallback;
import com.didi.payment.paymethod.open.param.SignParam;

/**
 * 签约银行卡通道
 */
public class CreditCardSignChannel extends BaseSignChannel {

    public CreditCardSignChannel(Context context) {
        super(context);
        channelType = 150;
    }

    public CreditCardSignChannel(Context context, int channelId) {
        super(context);
        channelType = channelId;
    }

    @Override
    public void sign(Fragment fragment, SignParam signParam, SignCompleteCallback callback) {
        this.callback = callback;
        // creditCardParam wins when both are set. If neither is set, nothing is launched and only
        // the callback is stored.
        if (signParam.creditCardParam != null) {
            if (signParam.creditCardParam.channelId == 0) {
                //未指定渠道时使用当前渠道
                signParam.creditCardParam.channelId = channelType;
            }
            CreditCardManager.getFeature().addCard(fragment, signParam.creditCardParam, channelType);
        } else if (signParam.globalCreditCardParam != null) {
            CreditCardManager.getGlobalApi().addCard(fragment, channelType, signParam.globalCreditCardParam);
        }
    }

    @Override
    public void handleResultCode(int resultCode) {
        // Success is reported as state 0 through onResult rather than through finish(), so no
        // status polling starts.
        if (resultCode == Activity.RESULT_OK) {
            //签约成功
            notifyFailure(0, "");
        } else {
            //签约中断或者失败
            notifyFailure(-2, "");
        }
    }

    @Override
    public void onResume() {
        //do nothing
    }
}
