/*
 * Obtains sign data from the inherited channel controller, then registers a QQ pay channel under
 * the app id chosen in sign and hands it the returned sign URL. No result is read from QQ.
 * Instead, the next onResume after launchQq calls finish, and release unregisters the app.
 */
package com.didi.payment.paymethod.sign.channel.impl;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.didi.payment.paymethod.R;
import com.didi.payment.paymethod.open.callback.SignCompleteCallback;
import com.didi.payment.paymethod.open.param.SignParam;
import com.didi.payment.paymethod.server.bean.SignResult;
import com.didi.payment.paymethod.sign.channel.SignController;
import com.didi.payment.thirdpay.api.PayChannelFactory;
import com.didi.payment.thirdpay.api.QQPayChannel;

public class QqSignChannel extends BaseSignChannel {

    private QQPayChannel qqApi;

    /**
     * Set by launchQq and cleared by the next onResume, so each launch finishes at most once.
     */
    private boolean started = false;
    private String appId;

    public QqSignChannel(Context context) {
        super(context);
        channelType = 144;
    }

    @Override
    public void sign(Fragment fragment, SignParam param, SignCompleteCallback callback) {
        this.callback = callback;

        // A null or empty param.appId falls back to a fixed default id; it must be set here
        // because launchQq reads it later.
        appId = !TextUtils.isEmpty(param.appId) ? param.appId : "YOUR_QQ_APP_ID";

        channelController.requestSign(param.channelId, param.bindType, new SignController.SignListener() {
            @Override
            public void onSuccess(SignResult signResult) {
                launchQq(signResult);
            }

            @Override
            public void onError(int errNo, String errMsg) {
                notifyFailure(errNo, errMsg);
            }
        });
    }

    /**
     * 唤起QQ签约
     */
    private void launchQq(SignResult signResult) {
        started = true;
        qqApi = PayChannelFactory.newQqChannel(context);

        qqApi.registerApp(appId);

        // If QQ is missing, -9 is reported with a localized message and sign is never called.
        if (!qqApi.isAppInstalled()) {
            notifyFailure(-9, context.getString(R.string.paymethod_dialog_qq_not_install));
            return;
        }

        qqApi.sign(context, signResult.newSignUrl);
    }

    @Override
    public void onResume() {
        if (started) {
            started = false;
            finish();
        }
    }

    @Override
    public void handleResultCode(int resultCode) {
    }

    @Override
    public void release() {
        super.release();
        // qqApi stays null when launchQq never ran, so the unregister is guarded.
        if (qqApi != null) {
            qqApi.unregisterApp();
        }
    }

}
