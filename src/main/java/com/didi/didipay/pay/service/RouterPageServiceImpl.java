/*
 * Provides navigation for the payment module. Routes are opened through DRouter with the given
 * extras, and pay requests go to the SDK's native web page, with the outcome forwarded to an
 * optional callback.
 */
package com.didi.didipay.pay.service;

import android.content.Context;
import android.os.Bundle;

import com.didi.didipay.pay.DidipayPageSDK;
import com.didi.didipay.pay.PayCallback;
import com.didi.didipay.pay.biometric.PayNavigator;
import com.didi.didipay.pay.model.pay.DDPSDKCode;

import java.util.Map;

@com.didichuxing.foundation.spi.annotation.ServiceProvider
public class RouterPageServiceImpl implements PayNavigator {

    @Override
    public void startActivity(Context context, String uri, Bundle bundle) {
        com.didi.drouter.api.DRouter.build(uri).putExtras(bundle).start(context);
    }

    @Override
    public void startPay(Context context, String url, String bizName, Map<String, String> params, PayCallback payCallback) {
        // The lambda implements CallBack2; a null payCallback is accepted, and the result is then
        // dropped.
        DidipayPageSDK.openNativeWeb(context, url, bizName, params, (resultCode, msg, extInfo) -> notifyCallback(payCallback, resultCode, msg, extInfo));
    }

    private static void notifyCallback(PayCallback callback, DDPSDKCode resultCode, String msg, Map extInfo) {
        if (callback != null) {
            callback.onComplete(resultCode, msg, extInfo);
        }
    }
}
