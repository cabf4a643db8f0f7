/*
 * Signs through an H5 page. sign asks the server for a sign URL and, on success, opens it in an H5
 * page hosted by the caller's fragment. The outcome comes back through handleResultCode, which
 * either finishes with success and polling or reports a failure. sign must run before
 * handleResultCode, because the latter reads the stored signParam.
 */
package com.didi.payment.paymethod.sign.channel.impl;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.didi.payment.paymethod.R;
import com.didi.payment.paymethod.open.callback.SignCompleteCallback;
import com.didi.payment.paymethod.open.param.SignParam;
import com.didi.payment.paymethod.server.bean.SignResult;
import com.didi.payment.paymethod.sign.channel.SignController;
import com.didi.payment.base.web.H5Launcher;
import com.didi.payment.base.web.PayRequest;
import com.didi.payment.thirdpay.api.PayChannelFactory;
import com.didi.payment.thirdpay.callback.PayCallback;

/**
 * 签约招行通路
 */

public class CmbSignChannel extends BaseSignChannel {


    /**
     * Kept from sign so the H5 launch and handleResultCode can use them later.
     */
    private Fragment fragment;
    private SignParam signParam;

    public CmbSignChannel(Context context) {
        super(context);
        channelType = 136;
    }

    @Override
    public void sign(Fragment fragment, SignParam signParam, SignCompleteCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
        this.signParam = signParam;

        channelController.requestSign(signParam.channelId, signParam.bindType, new SignController.SignListener() {
            @Override
            public void onSuccess(SignResult result) {
                launchCmbSign(result);
            }

            @Override
            public void onError(int error, String message) {
                notifyFailure(error, message);
            }
        });
    }

    private void launchCmbSign(final SignResult result) {
        // The default result dispatcher calls back at once, so the H5 page opens as soon as the
        // sign request succeeds.
        PayChannelFactory.newResultDispatcher().setCallback(new PayCallback() {
            @Override
            public void onResult() {
                PayRequest request = new PayRequest();
                request.fragment = fragment;
                // signUrl and signParam here come from the server reply, not from the caller's
                // SignParam; channelType is fixed at 136.
                request.signUrl = result.signUrl;
                request.signParam = result.signParam;
                request.channelType = 136;
                H5Launcher.openPage(request);
            }
        });
    }

    @Override
    public void handleResultCode(int resultCode) {
        // 2 finishes, with signParam.cmbParam as the code given to finishWithCode. 1 asks whether
        // to continue, through state -1 and a local string. Any other value reports -2.
        if (resultCode == 2) {
            finishWithCode(signParam.cmbParam);
        } else if (resultCode == 1) {
            notifyFailure(-1, context.getString(R.string.paymethod_dialog_whether_continue_sign));
        } else {
            notifyFailure(-2, "");
        }
    }

    @Override
    public void onResume() {
        //do nothing
    }
}
