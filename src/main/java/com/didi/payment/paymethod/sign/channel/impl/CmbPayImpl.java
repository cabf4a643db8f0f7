/*
 * Signs channel 136 in a web page. sign() stores the fragment and params and requests sign data
 * from the server. On success, realSign opens a web activity through WebSignProxy with the
 * returned URL and POST body. That activity's result comes back through onActivityResult, which
 * either polls the sign status with signParam.cmbParam or reports a failure. sign() must run
 * before onActivityResult, because both fragment and signParam are read later.
 */
package com.didi.payment.paymethod.sign.channel.impl;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.didi.payment.base.web.WebBrowserUtil;
import com.didi.payment.base.web.WebSignParam;
import com.didi.payment.paymethod.R;
import com.didi.payment.paymethod.open.callback.SignCallback;
import com.didi.payment.paymethod.open.param.SignParam;
import com.didi.payment.paymethod.server.bean.SignResult;
import com.didi.payment.paymethod.sign.channel.ISignChannel;
import com.didi.payment.paymethod.sign.channel.SignHelper;
import com.didi.payment.thirdpay.openapi.ThirdPayFactory;
import com.didi.payment.thirdpay.web.WebSignProxy;

public class CmbPayImpl extends BasePayImpl implements ISignChannel {
    /**
     * Kept from sign() because the page is opened later, from inside the proxy callback.
     */
    private Fragment fragment;
    private SignParam signParam;

    public CmbPayImpl(Context context) {
        super(context);
        CHANNEL_ID = 136;
    }

    @Override
    public void sign(Fragment fragment, SignParam signParam, SignCallback callback) {
        this.fragment = fragment;
        this.signCallback = callback;
        this.signParam = signParam;
        signHelper.requestSign(signParam.channelId, signParam.bindType, new SignHelper.SignResultCallback() {
            @Override
            public void onSuccess(SignResult result) {
                realSign(result);
            }

            @Override
            public void onFailed(int errno, String errmsg) {
                onSignResult(errno, errmsg);
            }
        });
    }

    private void realSign(final SignResult result) {
        //招商银行签约，在网页中完成签约
        ThirdPayFactory.createCmbPayApi().sign(new WebSignProxy() {
            @Override
            public void openWebSignPage() {
                WebSignParam param = new WebSignParam();
                param.fragment = fragment;
                param.url = result.signUrl;
                param.postData = result.signParam;
                // The request code equals CHANNEL_ID (136), so the activity result can be routed
                // back to this channel.
                param.requestCode = 136;
                WebBrowserUtil.startCmbWebActivity(param);
            }
        });
    }

    @Override
    public void onActivityResume() {
    }

    @Override
    public void onActivityResult(int errno) {
        // Result 2 triggers polling with cmbParam. Result 1 reports -1 with a prompt asking
        // whether to continue signing. Any other value, including 0, ends with -2 and an empty
        // message.
        if (errno == 2) {
            pollSignStatus(signParam.cmbParam);
            return;
        }
        if (errno == 1) {
            String errmsg = context.getString(R.string.paymethod_dialog_whether_continue_sign);
            onSignResult(-1, errmsg);
        } else {
            onSignResult(-2, "");
        }
    }
}
