/*
 * Binds a WeChat payment channel. sign asks the server for a sign URL through signHelper. realSign
 * checks that WeChat is installed and supports the free-pay sign, then hands it the URL. Because
 * the result returns by the user coming back to this app, onActivityResume polls the sign status
 * once. Unlike the QQ channel, the request also carries an optional openId and the caller's sign
 * scene.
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
import com.didi.payment.thirdpay.openapi.IWXPayApi;
import com.didi.payment.thirdpay.openapi.ThirdPayFactory;

public class WXPayImpl extends BasePayImpl implements ISignChannel {

    private String appId;
    /**
     * Set in realSign and consumed by the next onActivityResume, so one launch gives at most one
     * poll.
     */
    private boolean needPoll = false;
    private IWXPayApi payApi;

    public WXPayImpl(Context context) {
        super(context);
        CHANNEL_ID = 133;
    }

    @Override
    public void sign(Fragment fragment, SignParam param, final SignCallback callback) {
        this.signCallback = callback;
        // Empty or null appId falls back to a fixed default id.
        appId = TextUtils.isEmpty(param.appId) ? "YOUR_WECHAT_APP_ID" : param.appId;
        String openId = null;
        // Only bind type 13 sends the app id as openId; every other type sends null.
        if(param.bindType == 13) {
            openId = appId;
        }
        signHelper.requestSign(param.channelId, param.bindType, openId, null, param.signScene, new SignHelper.SignResultCallback() {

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
        payApi = ThirdPayFactory.createWXPayApi(context);
        // The app is registered before the checks below, so release can unregister it even when
        // signing stops early.
        payApi.registerApp(appId);

        // The checks run in order, and each failure reports its own code: -7 when WeChat is not
        // installed, -8 when it cannot do the free-pay sign.
        if (!payApi.isInstalled()) {
            String msg = context.getString(R.string.paymethod_dialog_wexin_not_install);
            onSignResult(-7, msg);
            return;
        }
        if (!payApi.isSupportFreePay()) {
            String msg = context.getString(R.string.paymethod_dialog_wexin_version_low);
            onSignResult(-8, msg);
            return;
        }
        payApi.sign(signResult.newSignUrl);
    }

    @Override
    public void release() {
        super.release();
        // payApi stays null until realSign runs, so there is nothing to unregister before then.
        if (payApi != null) {
            payApi.unregisterApp();
        }
    }
}
