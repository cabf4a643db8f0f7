/*
 * Starts a signing flow for channel 134. It first asks the server for sign data through the
 * inherited signHelper, then hands the returned newSignUrl to the app behind IAliPayApi. Request
 * errors and a missing app are reported straight through onSignResult. Completion is not read from
 * onActivityResult; instead realSign arms needPoll, and the next onActivityResume turns that into
 * one call to pollSignStatus.
 */
package com.didi.payment.paymethod.sign.channel.impl;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.didi.payment.paymethod.R;
import com.didi.payment.paymethod.open.callback.SignCallback;
import com.didi.payment.paymethod.open.param.SignParam;
import com.didi.payment.paymethod.server.bean.SignResult;
import com.didi.payment.paymethod.sign.channel.ISignChannel;
import com.didi.payment.paymethod.sign.channel.SignHelper;
import com.didi.payment.thirdpay.openapi.IAliPayApi;
import com.didi.payment.thirdpay.openapi.ThirdPayFactory;

import org.json.JSONObject;

public class AliPayImpl extends BasePayImpl implements ISignChannel {

    /**
     * One-shot flag armed by realSign and cleared by onActivityResume, so repeated resumes lead to
     * a single poll.
     */
    private boolean needPoll = false;

    public AliPayImpl(Context context) {
        super(context);
        CHANNEL_ID = 134;
    }

    @Override
    public void sign(Fragment fragment, SignParam signParam, final SignCallback callback) {
        this.signCallback = callback;
        // returnUrl is forwarded only for bindType 13; every other bind type sends null.
        String returnUrl = null;
        if (signParam.bindType == 13) {
            returnUrl = signParam.returnUrl;
        }
        signHelper.requestSign(signParam.channelId, signParam.bindType, null, returnUrl, signParam.signScene, new SignHelper.SignResultCallback() {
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

    private void realSign(SignResult result) {
        needPoll = true;
        IAliPayApi api = ThirdPayFactory.createAliPayApi(context);
        if (!api.isInstalled()) {
            String errmsg = context.getString(R.string.paymethod_dialog_alipay_not_install);
            // Stays null if building the JSON fails, so the error is still reported, just without
            // the download link.
            String extraData = null;
            try {
                JSONObject json = new JSONObject();
                // The error carries {"url": downLoadUrl} so the caller can offer the download.
                json.put("url", result.downLoadUrl);
                extraData = json.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            onSignResult(-6, errmsg, extraData);
            return;
        }

        api.sign(context, result.newSignUrl);
    }

    @Override
    public void onActivityResult(int resultCode) {
    }

    @Override
    public void onActivityResume() {
        if (needPoll) {
            // Cleared before polling so a later resume does not start a second poll.
            needPoll = false;
            pollSignStatus();
        }
    }
}
