/*
 * Requests sign data with an optional app id, registers a WeChat channel and passes the returned
 * sign URL to processUrl. started marks a launch so the next onResume calls finish; the sign state
 * itself is not read from WeChat here. release unregisters the app if a channel was created.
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
import com.didi.payment.thirdpay.api.WxPayChannel;

public class WeChatSignChannel extends BaseSignChannel {

    private WxPayChannel wxApi;

    private boolean started = false;
    private String appId;

    public WeChatSignChannel(Context context) {
        super(context);
        channelType = 133;
    }

    @Override
    public void sign(Fragment fragment, SignParam param, SignCompleteCallback callback) {
        this.callback = callback;
        // A null or empty param.appId falls back to a fixed default. The chosen id is both sent
        // when bindType is 13 and registered with WeChat in launchWeChat.
        appId = !TextUtils.isEmpty(param.appId) ? param.appId : "YOUR_WECHAT_APP_ID";

        // bindType 为 13 时透传 appId
        String tApId = null;
        String report = null;
        if (param.bindType == 13) {
            tApId = appId;
        }

        channelController.requestSignWithParams(param.channelId, param.bindType, tApId, report, param.signScene, new SignController.SignListener() {
            @Override
            public void onSuccess(SignResult signResult) {
                launchWeChat(signResult);
            }

            @Override
            public void onError(int errNo, String errMsg) {
                notifyFailure(errNo, errMsg);
            }
        });
    }

    /**
     * 打开微信
     */
    private void launchWeChat(SignResult signResult) {
        // Set before the support checks below, so any return to the app after this point triggers
        // finish in onResume.
        started = true;

        wxApi = PayChannelFactory.newWxChannel(context);
        wxApi.registerApp(appId);

        // Missing API support reports -7; otherwise missing sign support reports -8. The URL is
        // processed only when both checks pass.
        if (!wxApi.isSupportApi()) {
            notifyFailure(-7, context.getString(R.string.paymethod_dialog_wexin_not_install));
            return;
        }

        if (!wxApi.isSupportSign()) {
            notifyFailure(-8, context.getString(R.string.paymethod_dialog_wexin_version_low));
            return;
        }

        wxApi.processUrl(signResult.newSignUrl);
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
        // Null when launchWeChat never ran, for example after a request error.
        if (wxApi != null) {
            wxApi.unregisterApp();
        }
    }

}
