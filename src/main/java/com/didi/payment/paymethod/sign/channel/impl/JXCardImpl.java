/*
 * Signs channel 405 without a server sign request or an activity result. sign() opens the
 * HebePayUtil password-free flow on the fragment's activity and maps its callback directly.
 * Success hands off to pollSignStatus, failure reports -2 and cancel reports -1, each with an
 * empty message. onActivityResult and onActivityResume do nothing for this channel.
 */
package com.didi.payment.paymethod.sign.channel.impl;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.didi.payment.paymethod.open.callback.SignCallback;
import com.didi.payment.paymethod.open.param.SignParam;
import com.didi.payment.paymethod.sign.channel.ISignChannel;
import com.didi.paysdk_api.HebePayUtil;
import com.didi.paysdk_business_base.hebe.FreePwdCallBack;

/**
 * 极信卡免密签约类
 * 弹出极信卡免密界面，用户免密成功后，进行签约状态轮询
 */
public class JXCardImpl extends BasePayImpl implements ISignChannel {

    private Fragment fragment;

    public JXCardImpl(Context context) {
        super(context);
        CHANNEL_ID = 405;
    }

    @Override
    public void sign(Fragment fragment, SignParam signParam, SignCallback callback) {
        this.fragment = fragment;
        this.signCallback = callback;

        HebePayUtil.freePwd(fragment.getActivity(), new FreePwdCallBack() {
            @Override
            public void onSuccess() {
                pollSignStatus();
            }

            @Override
            public void onFailure() {
                //免密失败
                onSignResult(-2, "");
            }

            @Override
            public void onCancel() {
                // Cancel reports -1, distinct from the -2 used for failure, so callers can tell
                // the two apart.
                onSignResult(-1, "");
            }
        });
    }

    @Override
    public void onActivityResult(int errno) {

    }

    @Override
    public void onActivityResume() {

    }
}
