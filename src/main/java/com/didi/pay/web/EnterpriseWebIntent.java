/*
 * Lets a web page signal rearUseCarReasonBack. The callback ignores its arguments, sends a local
 * broadcast with action com.didi.pay.enterprise and no extras, and finishes the hosting activity.
 */
package com.didi.pay.web;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.commoninterfacelib.web.IPlatformWebPageProxy;
import com.didi.payment.base.logger.PayLogger;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.util.HashMap;

import org.json.JSONObject;

@ServiceProvider
public class EnterpriseWebIntent extends WebActivityIntent {

    private static final String MODULE = "EnterpriseWebIntent";

    class ReasonBackCallback implements IPlatformWebPageProxy.JsFunction {
        @Override
        public void call(String function, JSONObject callback) {
            finishWithResult();
        }
    }

    @Override
    public HashMap<String, IPlatformWebPageProxy.JsFunction> getJsFunctions() {
        HashMap<String, IPlatformWebPageProxy.JsFunction> jsMap = new HashMap<>();
        jsMap.put("rearUseCarReasonBack", new ReasonBackCallback());
        return jsMap;
    }

    /**
     * Receivers learn only that the page returned, since the Intent holds an action and nothing
     * else. The broadcast is sent before the activity is finished.
     */
    private void finishWithResult() {
        PayLogger.info("HummerPay", MODULE, "finishWithResult.");
        Intent intent = new Intent();
        intent.setAction("com.didi.pay.enterprise");
        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);

        mActivity.finish();
    }
}
