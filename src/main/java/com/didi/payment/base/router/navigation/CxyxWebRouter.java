/*
 * Opens a route through DRouter and listens on a local broadcast for a refresh signal, which it
 * reports to the caller's callback. open first calls close to drop any receiver left from an
 * earlier open, then stores the context and callback, registers a fresh receiver and starts the
 * route. The receiver unregisters itself after its first broadcast.
 */
package com.didi.payment.base.router.navigation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.Map;

public class CxyxWebRouter implements Router {

    private String url;

    private Context context;

    private ResultCallback callback;

    private RefreshReceiver receiver;


    @Override
    public void open(Context context, String url, Map<String, Object> transitData, ResultCallback callback) {
        // Runs while the previous context is still stored, so the old receiver can be unregistered
        // before a new one replaces it.
        close();
        this.url = url;
        this.context = context;
        this.callback = callback;
        registerReceiver3();
        com.didi.drouter.api.DRouter.build(url).start(context);
    }


    private void registerReceiver3() {
        receiver = new RefreshReceiver(callback);
        IntentFilter intentFilter = new IntentFilter("didipaybase_cxyx_action_refresh");
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void close() {
        if (receiver != null && context != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        }
        receiver = null;
    }


    static class RefreshReceiver extends BroadcastReceiver {

        private ResultCallback callback;

        public RefreshReceiver(ResultCallback callback) {
            this.callback = callback;
        }


        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) {
                return;
            }
            String refreshState = intent.getStringExtra("refresh");
            if (!TextUtils.isEmpty(refreshState)) {
                // Only the exact value "1" calls back, with success true and a map holding refresh
                // = 1 as an Integer; a missing or other value produces no callback.
                if ("1".equals(refreshState)) {
                    Map<String, Object> dataMap = new HashMap<>();
                    dataMap.put("refresh", 1);
                    callback.onResult(true, dataMap);
                }
            }

            // Runs for every delivered broadcast, so each open handles at most one signal.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
        }
    }
}
