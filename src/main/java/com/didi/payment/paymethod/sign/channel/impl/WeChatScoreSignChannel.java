/*
 * Signs through WeChat's score flow: it resolves an app id, requests sign data with extra
 * parameters, then registers a WeChat channel and launches the returned URL under the fixed
 * "wxpayScoreEnable" type. The sign parameters are kept so the next onResume after a launch can
 * call finishWithMessage with code 0 and the original signScene. No result is read from WeChat
 * itself.
 */
package com.didi.payment.paymethod.sign.channel.impl;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.didichuxing.security.safecollector.AppInfoUtil;
import com.didi.payment.paymethod.R;
import com.didi.payment.paymethod.open.callback.SignCompleteCallback;
import com.didi.payment.paymethod.open.param.SignParam;
import com.didi.payment.paymethod.server.bean.SignResult;
import com.didi.payment.paymethod.sign.channel.SignController;
import com.didi.payment.thirdpay.api.PayChannelFactory;
import com.didi.payment.thirdpay.api.WxPayChannel;

public class WeChatScoreSignChannel extends BaseSignChannel {

    private WxPayChannel wxApi;

    private boolean started = false;
    private String appId;
    private SignParam signParam;
    /**
     * Copy of the constructor's context, read by resolveAppId to pick the default app id by
     * package name.
     */
    private Context context2;

    public WeChatScoreSignChannel(Context context) {
        super(context);
        context2 = context;
        channelType = 194;
    }

    @Override
    public void sign(Fragment fragment, SignParam param, SignCompleteCallback callback) {
        this.callback = callback;
        this.signParam = param;

        appId = resolveAppId(param.appId);

        // bindType 为 13 时透传 appId
        String tApId = null;
        // Always null here; it is passed through to requestSignWithParams unchanged.
        String report = null;
        if (param.bindType == 13) {
            // Any other bindType sends null in place of the app id.
            tApId = appId;
        }

        channelController.requestSignWithParams(param.channelId, param.bindType, tApId, report, param.signScene, new SignController.SignListener() {
            @Override
            public void onSuccess(SignResult signResult) {
                launchWeChatScore(signResult);
            }

            @Override
            public void onError(int errNo, String errMsg) {
                notifyFailure(errNo, errMsg);
            }
        });
    }

    /**
     * Example: an empty id inside the package "com.didi.mini.passenger" returns the mini-app
     * default, while any other package, or a null context, returns the standard default.
     */
    private String resolveAppId(String stringFromGlobal) {
        // 优先使用传入的appid
        if (!TextUtils.isEmpty(stringFromGlobal)) {
            return stringFromGlobal;
        }

        // 未传入时按包名选择默认appid
        if (context2 != null && !TextUtils.isEmpty(AppInfoUtil.getPackageName(context2))
                && "com.didi.mini.passenger".equals(AppInfoUtil.getPackageName(context2))) {
            return "YOUR_WECHAT_MINI_APP_ID";
        }

        return "YOUR_WECHAT_APP_ID";
    }

    /**
     * 打开微信
     */
    private void launchWeChatScore(SignResult signResult) {
        started = true;

        wxApi = PayChannelFactory.newWxChannel(context);
        wxApi.registerApp(appId);

        // The API-support check runs first and yields -7; the registration check can then yield
        // -8. In either case the URL is not launched.
        if (!wxApi.isSupportApi()) {
            notifyFailure(-7, context.getString(R.string.paymethod_dialog_wexin_not_install));
            return;
        }

        if (!wxApi.isRegistered()) {
            notifyFailure(-8, context.getString(R.string.paymethod_dialog_wexin_version_low));
            return;
        }

        wxApi.launchUrl("wxpayScoreEnable", signResult.newSignUrl);
    }

    @Override
    public void onResume() {
        if (started) {
            started = false;
            // signParam was stored in sign, so the scene reported here is the one the flow started
            // with.
            finishWithMessage(0, signParam.signScene);
        }
    }

    @Override
    public void handleResultCode(int resultCode) {
    }

    @Override
    public void release() {
        super.release();
        if (wxApi != null) {
            wxApi.unregisterApp();
        }
    }

}
