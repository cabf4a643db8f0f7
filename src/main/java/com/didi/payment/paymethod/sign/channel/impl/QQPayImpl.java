/*
 * Binds a payment channel through the QQ client app. sign asks the server for a sign URL through
 * signHelper, and realSign opens that URL in the installed QQ app. The app reports nothing back
 * directly, so the next onActivityResume polls the sign status once. A server failure or a missing
 * app goes straight to onSignResult.
 */
package com.didi.payment.paymethod.sign.channel.impl;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.didi.payment.paymethod.R;
import com.didi.payment.paymethod.open.callback.SignCallback;
import com.didi.payment.paymethod.open.param.SignParam;
import com.didi.payment.paymethod.server.bean.SignResult;
import com.didi.payment.paymethod.sign.channel.ISignChannel;
import com.didi.payment.paymethod.sign.channel.SignHelper;
import com.didi.payment.thirdpay.openapi.IQQPayApi;
import com.didi.payment.thirdpay.openapi.ThirdPayFactory;

public class QQPayImpl extends BasePayImpl implements ISignChannel {

    /**
     * Set on each sign call and registered with payApi in realSign, so sign must run before
     * realSign.
     */
    private String appId;
    /**
     * Set in realSign and cleared on the next resume, so each launch of the QQ app triggers at
     * most one poll.
     */
    private boolean needPoll = false;
    private IQQPayApi payApi;

    public QQPayImpl(Context context) {
        super(context);
        CHANNEL_ID = 144;
    }

    @Override
    public void sign(Fragment fragment, SignParam param, SignCallback callback) {
        this.signCallback = callback;
        // A null or empty appId from the caller falls back to a fixed default id.
        appId = TextUtils.isEmpty(param.appId) ? "YOUR_QQ_APP_ID" : param.appId;

        signHelper.requestSign(param.channelId, param.bindType, new SignHelper.SignResultCallback() {

            @Override
            public void onSuccess(SignResult signResult) {
                realSign(signResult);
            }

            @Override
            public void onFailed(int errNo, String errMesg) {
                onSignResult(errNo, errMesg);
            }
        });
    }

    @Override
    public void onActivityResume() {
        // Clearing the flag before polling keeps later resumes from polling again.
        if (needPoll) {
            needPoll = false;
            pollSignStatus();
        }
    }

    @Override
    public void onActivityResult(int resultCode) {

    }

    private void realSign(SignResult signResult) {
        needPoll = true;
        // A new API object is made on each realSign, and release unregisters whichever one was
        // made last.
        payApi = ThirdPayFactory.createQQPayApi(context);
        payApi.registerApp(appId);
        if (payApi.isInstalled()) {
            payApi.sign(context, signResult.newSignUrl);
        } else {
            String msg = context.getString(R.string.paymethod_dialog_qq_not_install);
            onSignResult(-9, msg);
        }
    }

    @Override
    public void release() {
        super.release();
        // payApi is null until realSign runs, so releasing before the server answers skips
        // unregistering.
        if (payApi != null) {
            payApi.unregisterApp();
        }
    }
}
