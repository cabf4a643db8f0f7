/*
 * Provides IDidiPayService through the SPI annotation by handing each request to DidipayTask or
 * DidipayPageSDK and adapting their callbacks to the caller's interfaces. Each callback path
 * checks the caller's callback for null first, so passing none is allowed. The bind-card and
 * verify-password paths also add the SDK info entries to the result map before passing it on.
 */
package com.didi.didipay.pay.service;

import android.content.Context;

import com.didi.didipay.pay.DiDiPayCallBack;
import com.didi.didipay.pay.DiDiPayCompleteCallBack;
import com.didi.didipay.pay.DidipayPageSDK;
import com.didi.didipay.pay.DidipayTask;
import com.didi.didipay.pay.model.pay.DDPSDKBindCardParams;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.model.pay.DDPSDKOpenBiometricViewParams;
import com.didi.didipay.pay.model.pay.DDPSDKPageParams;
import com.didi.didipay.pay.model.pay.DDPSDKPayParams;
import com.didi.didipay.pay.model.pay.DDPSDKSignCardPageParams;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.didipay.pay.util.AppInfoUtils;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.util.HashMap;
import java.util.Map;

@ServiceProvider(IDidiPayService.class)
public class DidiPayServiceImpl implements IDidiPayService {

    @Override
    public void init(Context context) {

    }

    @Override
    public void startPay(Context context, DDPSDKPayParams params, final DiDiPayCallBack callBack) {
        // Maps the task's three outcomes one to one onto the caller's callback; no code or result
        // map is passed.
        DidipayTask.getInstance().pay(context, params, new DidipayTask.CallBack() {
            @Override
            public void onSuccess() {
                if(callBack != null){
                    callBack.onSuccess();
                }
            }
            @Override
            public void onFailed() {
                if(callBack != null){
                    callBack.onFailed();
                }
            }
            @Override
            public void onCancel() {
                if(callBack != null){
                    callBack.onCancel();
                }
            }
        });
    }

    @Override
    public void openCommonPage(Context context, DDPSDKPageParams params, final DiDiPayCompleteCallBack callBack) {
        DidipayPageSDK.openPageWithParams(context, params, new DidipayPageSDK.CompletionCallBack() {
            @Override
            public void onComplete(DDPSDKCode code, String message, Map otherInfo) {
                doCompleteCallBack(callBack, code, message, otherInfo);
            }
        });
    }

    @Override
    public void openBindCardPage(Context context, DDPSDKBindCardParams params, final DiDiPayCompleteCallBack callBack) {
        DidipayPageSDK.bindCardWithParams(context, params, new DidipayPageSDK.CompletionCallBack() {
            @Override
            public void onComplete(DDPSDKCode code, String message, Map otherInfo) {
                // The SDK may report a null map, so an empty one is made to hold the SDK info.
                if (otherInfo == null) {
                    otherInfo = new HashMap();
                }
                // SDK info entries are added into the map the page SDK passed and replace any
                // entries with the same key.
                otherInfo.putAll(AppInfoUtils.getSdkInfo());
                doCompleteCallBack(callBack, code, message, otherInfo);
            }
        });
    }

    @Override
    public void openSignPage(Context context, DDPSDKSignCardPageParams params, final DiDiPayCompleteCallBack callBack) {
        DidipayPageSDK.signCardWithParams(context, params, new DidipayPageSDK.CompletionCallBack() {
            @Override
            public void onComplete(DDPSDKCode code, String message, Map otherInfo) {
                doCompleteCallBack(callBack, code, message, otherInfo);
            }
        });
    }

    @Override
    public void openPageByUrl(Context context, String url, String token, Map<String, String> extInfo, final DiDiPayCompleteCallBack callBack) {
        // The token and extInfo go to the page SDK unchanged; extInfo may be left out.
        DidipayPageSDK.openNativeWeb(context, url, token, extInfo, new DidipayPageSDK.CompletionCallBack() {
            @Override
            public void onComplete(DDPSDKCode code, String message, Map otherInfo) {
                doCompleteCallBack(callBack, code, message, otherInfo);
            }
        });
    }

    @Override
    public void verifyPassword(Context context, DDPSDKVerifyPwdPageParams params, final DiDiPayCompleteCallBack callBack) {
        DidipayPageSDK.verifyWithParams(context, params, new DidipayPageSDK.CompletionCallBack() {
            @Override
            public void onComplete(DDPSDKCode code, String message, Map otherInfo) {
                // Same null handling and SDK info merge as openBindCardPage.
                if (otherInfo == null) {
                    otherInfo = new HashMap();
                }
                otherInfo.putAll(AppInfoUtils.getSdkInfo());
                doCompleteCallBack(callBack, code, message, otherInfo);
            }
        });
    }

    @Override
    public void handleBiometricPay(Context context, DDPSDKOpenBiometricViewParams payResult, final DiDiPayCompleteCallBack callBack) {
        DidipayPageSDK.handleBiometricPay(context, payResult, new DidipayPageSDK.CompletionCallBack() {
            @Override
            public void onComplete(DDPSDKCode code, String message, Map otherInfo) {
                doCompleteCallBack(callBack, code, message, otherInfo);
            }
        });
    }

    /**
     * Shared null guard for every page callback; with no callback the result is dropped.
     */
    private void doCompleteCallBack(DiDiPayCompleteCallBack callBack, DDPSDKCode code, String message, Map otherInfo) {
        if (callBack != null) {
            callBack.onComplete(code, message, otherInfo);
        }
    }
}
