/*
 * Provides DidipayRouter through the SPI annotation. startActivity builds a DRouter request for
 * the URL with the bundle's extras and starts it from the context; openNativeWeb opens the URL
 * through DidipayPageSDK and forwards the result to the caller's callback when one is given.
 */
package com.didi.didipay.pay.service;

import android.content.Context;
import android.os.Bundle;

import com.didi.didipay.pay.DiDiPayCompleteCallBack;
import com.didi.didipay.pay.DidipayPageSDK;
import com.didi.didipay.pay.function.DidipayRouter;
import com.didi.drouter.api.DRouter;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.util.Map;

@ServiceProvider(DidipayRouter.class)
public class DidipayRouterImpl implements DidipayRouter{
    @Override
    public void startActivity(Context context, String url, Bundle bundle) {
        DRouter.build(url).putExtras(bundle).start(context);
    }

    @Override
    public void openNativeWeb(Context context, String url, String token, Map<String, String> extInfo, DiDiPayCompleteCallBack callBack) {
        DidipayPageSDK.openNativeWeb(context, url, token, extInfo, (code, message, otherInfo) -> {
            if (callBack != null) callBack.onComplete(code, message, otherInfo);
        });
    }
}
