/*
 * Binds the WeChat pay-score channel. The flow matches plain WeChat signing: a server request
 * through signHelper, then an app launch, then a single status poll when the activity resumes. It
 * differs in three ways. The app id is chosen from the running package name when the caller gives
 * none. The sign goes through zffSign after a pay-score support check. The resume poll passes the
 * sign scene saved from the sign call.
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
import com.didichuxing.security.safecollector.WsgSecInfo;

/**
 * 微信支付分
 *
 */
public class WXZFFPayImpl extends BasePayImpl implements ISignChannel {

    private String appId;
    private boolean needPoll = false;
    private IWXPayApi payApi;
    /**
     * Kept so onActivityResume can pass its signScene to the poll.
     */
    private SignParam mSignParm;
    /**
     * Held apart from the base class context so getWxAppid can read the running package name.
     */
    private Context mContext;

    public WXZFFPayImpl(Context context) {
        super(context);
        this.mContext = context;
        CHANNEL_ID = 194;
    }

    @Override
    public void sign(Fragment fragment, SignParam param, final SignCallback callback) {
        this.signCallback = callback;
        this.mSignParm = param;
        appId = getWxAppid(param.appId);

        // Bind type 13 sends the app id as openId; every other type sends null.
        String openId = null;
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

    /**
     * 获取微信appid
     */
    private String getWxAppid(String channelWxPayAppid) {
        if(!TextUtils.isEmpty(channelWxPayAppid)) {
            return channelWxPayAppid;
        }
        // A caller-supplied id wins. Otherwise one specific host package name gets its own default
        // id, and every other package, including a null context, gets the general default.
        if (mContext != null && !TextUtils.isEmpty(WsgSecInfo.packageName(mContext))
                && "com.didi.mini.passenger".equals(WsgSecInfo.packageName(mContext))) {
            return "YOUR_MINI_WECHAT_APP_ID";
        } else {
            return "YOUR_WECHAT_APP_ID";
        }
    }

    @Override
    public void onActivityResume() {
        if (needPoll) {
            needPoll = false;
            // needPoll is only set after sign has stored mSignParm, so mSignParm is not null here.
            pollSignStatus(0, mSignParm.signScene);
        }
    }

    @Override
    public void onActivityResult(int resultCode) {

    }

    private void realSign(SignResult signResult) {
        needPoll = true;
        payApi = ThirdPayFactory.createWXPayApi(context);
        payApi.registerApp(appId);

        if (!payApi.isInstalled()) {
            String msg = context.getString(R.string.paymethod_dialog_wexin_not_install);
            onSignResult(-7, msg);
            return;
        }
        // This checks pay-score support, not the plain free-pay support the WeChat channel checks,
        // and failure reports the same -8 code.
        if (!payApi.isSupportZZFFreePay()) {
            String msg = context.getString(R.string.paymethod_dialog_wexin_version_low);
            onSignResult(-8, msg);
            return;
        }
        // The sign URL goes through zffSign with a fixed type string rather than through plain
        // sign.
        payApi.zffSign("wxpayScoreEnable", signResult.newSignUrl);
    }

    @Override
    public void release() {
        super.release();
        if (payApi != null) {
            payApi.unregisterApp();
        }
    }
}
