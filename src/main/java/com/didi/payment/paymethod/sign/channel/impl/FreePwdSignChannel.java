/*
 * Runs the password-free step through HebePayApi on the fragment's activity and maps its three
 * outcomes onto the inherited handlers: success finishes, failure reports -2 and cancel reports
 * -1. The fragment and callback are stored before the call. Because onResume and handleResultCode
 * do nothing, the result arrives only through this callback.
 */
package com.didi.payment.paymethod.sign.channel.impl;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.didi.payment.paymethod.open.callback.SignCompleteCallback;
import com.didi.payment.paymethod.open.param.SignParam;
import com.didi.paysdk_api.HebePayApi;
import com.didi.paysdk_business_base.hebe.FreePwdCallBack;

/**
 * 打开免密支付页
 */
public class FreePwdSignChannel extends BaseSignChannel {

    private Fragment fragment;

    public FreePwdSignChannel(Context context) {
        super(context);
        channelType = 405;
    }

    @Override
    public void sign(Fragment fragment, SignParam param, SignCompleteCallback callback) {
        this.fragment = fragment;
        this.callback = callback;

        HebePayApi.freePwd(fragment.getActivity(), new FreePwdCallBack() {
            @Override
            public void onSuccess() {
                // the password-free step passed; the sign state comes from polling
                finish();
            }

            @Override
            public void onFailure() {
                notifyFailure(-2, "");
            }

            @Override
            public void onCancel() {
                // Cancel uses -1, distinct from the -2 used for failure, so callers can tell the
                // two apart.
                notifyFailure(-1, "");
            }
        });
    }

    @Override
    public void onResume() {

    }

    @Override
    public void handleResultCode(int resultCode) {

    }
}
