/*
 * Signs through the Alipay app. sign asks the server for a sign URL through SignController, and
 * handleSignResult hands that URL to the Alipay PayChannel. When the user comes back, onResume
 * calls finish() to report success and start status polling; the signed flag links the launch to
 * that next onResume.
 */
package com.didi.payment.paymethod.sign.channel.impl;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.didi.payment.paymethod.R;
import com.didi.payment.paymethod.open.callback.SignCompleteCallback;
import com.didi.payment.paymethod.open.param.SignParam;
import com.didi.payment.paymethod.server.bean.SignResult;
import com.didi.payment.paymethod.sign.channel.SignController;
import com.didi.payment.thirdpay.api.PayChannel;
import com.didi.payment.thirdpay.api.PayChannelFactory;

import org.json.JSONObject;

/**
 * 签约支付宝通路
 */
public class AlipaySignChannel extends BaseSignChannel {

    /**
     * True from the moment a sign reply is handled until the next onResume, which clears it so
     * finish() runs once per reply.
     */
    private boolean signed = false;

    public AlipaySignChannel(Context context) {
        super(context);
        channelType = 134;
    }

    @Override
    public void sign(Fragment fragment, SignParam signParam, SignCompleteCallback callback) {
        this.callback = callback;

        // Only bind type 13 sends returnUrl, and it goes in the additional channel list slot;
        // other bind types send null.
        String additionalChannelList = signParam.bindType == 13 ? signParam.returnUrl : null;
        channelController.requestSignWithParams(signParam.channelId, signParam.bindType, null, additionalChannelList, signParam.signScene, new SignController.SignListener() {
            @Override
            public void onSuccess(SignResult result) {
                handleSignResult(result);
            }

            @Override
            public void onError(int error, String message) {
                notifyFailure(error, message);
            }
        });
    }

    private void handleSignResult(SignResult result) {
        // Set before the app is launched, so the onResume that follows the return from Alipay
        // calls finish().
        signed = true;

        PayChannel payChannel = PayChannelFactory.newAliChannel(context);
        if (payChannel.isAppInstalled()) {
            payChannel.sign(context, result.newSignUrl);
        } else {
            String message = context.getString(R.string.paymethod_dialog_alipay_not_install);
            String data = null;
            try {
                JSONObject json = new JSONObject();
                json.put("url", result.downLoadUrl);

                data = json.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // State -6 tells the caller the app is missing. The data is a JSON object whose url
            // key holds downLoadUrl, or null if building it failed.
            notifyResult(-6, message, data);
        }
    }

    @Override
    public void onResume() {
        if (signed) {
            signed = false;
            finish();
        }
    }

    @Override
    public void handleResultCode(int resultCode) {
        //do nothing
    }
}
