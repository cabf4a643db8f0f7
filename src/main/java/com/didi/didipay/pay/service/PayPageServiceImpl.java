/*
 * Implements the payment page service by passing each request to DidipayTask or DidipayPageSDK and
 * relaying the outcome to the caller's callback. The pay flow maps the task's three outcomes one
 * to one onto DiDiPayCallBack. Every page flow sends its result through notifyCallback, so a null
 * callback is accepted everywhere and the result is then dropped. Card binding and password
 * verification also merge SDK info from AppInfoUtils into the extra-info map before notifying.
 */
package com.didi.didipay.pay.service;

import android.content.Context;

import com.didi.didipay.pay.DiDiPayCallBack;
import com.didi.didipay.pay.DidipayPageSDK;
import com.didi.didipay.pay.DidipayTask;
import com.didi.didipay.pay.PayCallback;
import com.didi.didipay.pay.model.pay.DDPSDKBindCardParams;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.model.pay.DDPSDKOpenBiometricViewParams;
import com.didi.didipay.pay.model.pay.DDPSDKPageParams;
import com.didi.didipay.pay.model.pay.DDPSDKPayParams;
import com.didi.didipay.pay.model.pay.DDPSDKSignCardPageParams;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.didipay.pay.util.AppInfoUtils;

import java.util.HashMap;
import java.util.Map;

@com.didichuxing.foundation.spi.annotation.ServiceProvider
public class PayPageServiceImpl implements PayPageService {
    @Override
    public void pay2(Context context, DDPSDKPayParams payParams, final DiDiPayCallBack callBack) {
        // Each outcome is forwarded only when the caller supplied a callback; with a null callback
        // the payment still runs but its result is discarded.
        DidipayTask.getInstance().pay(context, payParams, new DidipayTask.CallBack() {

            @Override
            public void onSuccess() {
                if (callBack != null) {
                    callBack.onSuccess();
                }
            }

            @Override
            public void onFailed() {
                if (callBack != null) {
                    callBack.onFailed();
                }
            }

            @Override
            public void onCancel() {
                if (callBack != null) {
                    callBack.onCancel();
                }
            }
        });
    }

    @Override
    public void openPage(Context context, DDPSDKPageParams pageParams, final PayCallback callback) {
        // The page result is passed through unchanged; the callback parameter is final so that the
        // anonymous listener can capture it.
        DidipayPageSDK.openPageWithParams(context, pageParams, new DidipayPageSDK.CallBack2() {
            @Override
            public void onComplete(DDPSDKCode resultCode, String msg, Map extInfo) {
                notifyCallback(callback, resultCode, msg, extInfo);
            }
        });
    }

    @Override
    public void bindCard(Context context, DDPSDKBindCardParams pageParams, final PayCallback callback) {
        DidipayPageSDK.bindCardWithParams(context, pageParams, new DidipayPageSDK.CallBack2() {
            @Override
            public void onComplete(DDPSDKCode resultCode, String msg, Map extInfo) {
                // The SDK may report a null map, so a new one is created and the SDK info can
                // always be attached; the caller therefore never receives null extra info from
                // this flow.
                if (extInfo == null) {
                    extInfo = new HashMap<>();
                }
                // putAll lets SDK info entries overwrite any keys of the same name already in the
                // map returned by the SDK.
                extInfo.putAll(AppInfoUtils.getSdkInfo());
                notifyCallback(callback, resultCode, msg, extInfo);
            }
        });
    }

    @Override
    public void signCard(Context context, DDPSDKSignCardPageParams pageParams, final PayCallback callback) {
        DidipayPageSDK.signCardWithParams(context, pageParams, new DidipayPageSDK.CallBack2() {
            @Override
            public void onComplete(DDPSDKCode resultCode, String msg, Map extInfo) {
                notifyCallback(callback, resultCode, msg, extInfo);
            }
        });
    }

    /**
     * 本地跳转WEB
     */
    @Override
    public void openNativeWeb(Context context, String url, String bizName, Map<String, String> params, final PayCallback callback) {
        DidipayPageSDK.openNativeWeb(context, url, bizName, params, new DidipayPageSDK.CallBack2() {
            @Override
            public void onComplete(DDPSDKCode resultCode, String msg, Map extInfo) {
                notifyCallback(callback, resultCode, msg, extInfo);
            }
        });
    }

    @Override
    public void verifyPwd(Context context, DDPSDKVerifyPwdPageParams pageParams, final PayCallback callback) {
        DidipayPageSDK.verifyWithParams(context, pageParams, new DidipayPageSDK.CallBack2() {
            @Override
            public void onComplete(DDPSDKCode resultCode, String msg, Map extInfo) {
                // As in bindCard, a missing map is replaced so that SDK info is always attached to
                // the verification result.
                if (extInfo == null) {
                    extInfo = new HashMap<>();
                }
                extInfo.putAll(AppInfoUtils.getSdkInfo());
                notifyCallback(callback, resultCode, msg, extInfo);
            }
        });
    }

    @Override
    public void openBiometric(Context context, DDPSDKOpenBiometricViewParams pageParams, final PayCallback callback) {
        DidipayPageSDK.handleBiometricPay(context, pageParams, new DidipayPageSDK.CallBack2() {
            @Override
            public void onComplete(DDPSDKCode resultCode, String msg, Map extInfo) {
                // Unlike bindCard and verifyPwd, no SDK info is added here, so extInfo may reach
                // the caller as null.
                notifyCallback(callback, resultCode, msg, extInfo);
            }
        });

    }

    /**
     * Single null check shared by every page flow, so no listener has to guard the callback
     * itself.
     */
    private void notifyCallback(PayCallback callback, DDPSDKCode resultCode, String msg, Map extInfo) {
        if (callback != null) {
            callback.onComplete(resultCode, msg, extInfo);
        }
    }
}
