/*
 * Handles enterprise payment by opening a routed URL and then waiting for a local broadcast with
 * the action "com.didi.pay.enterprise", which alone completes the request with code 0. A single
 * shared instance is used. Its receiver field links unLimit to the registration helper and shows
 * whether a wait is pending.
 */
package com.didi.pay.method;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.pay.context.CashierRouter;
import com.didi.payment.base.router.navigation.Router;

import java.util.HashMap;
import java.util.Map;

/**
 * 企业支付
 */
public class EnterprisePayMethod extends PayMethod {

    /**
     * Lazily created shared instance. After the first call, getInstance returns it unchanged and
     * ignores any methodType and context passed later, so the first ones stay in use.
     */
    private static EnterprisePayMethod instance;

    public static EnterprisePayMethod getInstance(int methodType, Context context) {
        if (instance == null) {
            instance = new EnterprisePayMethod(methodType, context);
        }
        return instance;
    }

    private BroadcastReceiver receiver;

    // 单例，通过 getInstance 获取
    private EnterprisePayMethod(int methodType, Context context) {
        super(methodType, context);
    }

    /**
     * Does nothing, and never calls back, when the map lacks "URL". The router's own callback is
     * empty, so the result comes only from the broadcast.
     */
    @Override
    protected void unLimit(Map<String, Object> parameters, final ResultCallback callback) {
        if (parameters != null && parameters.containsKey("URL")) {
            String url = (String) parameters.get("URL");
            Router router = new CashierRouter().resolve(url);
            Map<String, Object> params = new HashMap<>();
            params.put("URL_TYPE", "ENTERPRISE");
            params.put("REQ_CODE", 7);
            params.put("INTENT_FLAG", Intent.FLAG_ACTIVITY_SINGLE_TOP);

            router.open(context, url, params, new com.didi.payment.base.router.navigation.ResultCallback() {
                @Override
                public void onResult(boolean success, Map<String, Object> data) {
                }
            });

            // While an earlier receiver is still waiting, no new one is made. The callback
            // captured by that earlier call is the one notified, not this call's callback.
            if (receiver == null) {
                receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);

                        if (callback != null) {
                            callback.onResult(0, null, null);
                        }

                        // Clearing the field after unregistering lets the next unLimit call
                        // register a fresh receiver.
                        receiver = null;
                    }
                };
                registerReceiver2();
            }
        }
    }

    private void registerReceiver2() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.didi.pay.enterprise");
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);
    }
}
