/*
 * Binds a channel through a web page instead of a native app. After the server returns the sign
 * details, the page is opened in a browser activity under request code 162, which equals
 * CHANNEL_ID. The outcome arrives through onActivityResult, so nothing is done on resume. The
 * fragment passed to sign is kept because the page is started from it.
 */
package com.didi.payment.paymethod.sign.channel.impl;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.didi.payment.base.web.WebBrowserUtil;
import com.didi.payment.base.web.WebSignParam;
import com.didi.payment.paymethod.open.callback.SignCallback;
import com.didi.payment.paymethod.open.param.SignParam;
import com.didi.payment.paymethod.server.bean.SignResult;
import com.didi.payment.paymethod.sign.channel.ISignChannel;
import com.didi.payment.paymethod.sign.channel.SignHelper;
import com.didi.payment.thirdpay.openapi.ThirdPayFactory;
import com.didi.payment.thirdpay.web.WebSignProxy;

public class ZftPayImpl extends BasePayImpl implements ISignChannel {

    /**
     * Stored by sign and read when the web page is launched, so sign must run first.
     */
    private Fragment fragment;

    public ZftPayImpl(Context context) {
        super(context);
        CHANNEL_ID = 162;
    }

    @Override
    public void sign(Fragment fragment, SignParam param, SignCallback callback) {
        this.fragment = fragment;
        this.signCallback = callback;

        signHelper.requestSign(param.channelId, param.bindType, new SignHelper.SignResultCallback() {

            @Override
            public void onSuccess(SignResult signResult) {
                realSign(signResult);
            }

            @Override
            public void onFailed(int errNo, String errMsg) {
                onSignResult(errNo, errMsg);
            }
        });
    }

    @Override
    public void onActivityResume() {
    }

    @Override
    public void onActivityResult(int resultCode) {
        // RESULT_OK starts a status poll, and RESULT_CANCELED reports -2 with an empty message.
        // Any other code is ignored and reports nothing.
        if (resultCode == Activity.RESULT_OK) {
            pollSignStatus();
        } else if (resultCode == Activity.RESULT_CANCELED) {
            onSignResult(-2, "");
        }
    }

    private void realSign(final SignResult signResult) {
        // The API calls back into openWebSignPage, so the page launch stays here where the
        // fragment is known.
        ThirdPayFactory.createZftPayApi().sign(new WebSignProxy() {

            @Override
            public void openWebSignPage() {
                WebSignParam webSignParam = new WebSignParam();
                webSignParam.fragment = ZftPayImpl.this.fragment;
                // Uses signUrl with signParam posted as the request body, not the newSignUrl the
                // app-based channels use.
                webSignParam.url = signResult.signUrl;
                webSignParam.postData = signResult.signParam;
                webSignParam.cancelUrl = signResult.cancelUrl;
                webSignParam.backUrl = signResult.backUrl;
                // Equal to CHANNEL_ID, so the result can be matched back to this channel.
                webSignParam.requestCode = 162;
                WebBrowserUtil.startCmbWebActivity(webSignParam);
            }
        });
    }
}
