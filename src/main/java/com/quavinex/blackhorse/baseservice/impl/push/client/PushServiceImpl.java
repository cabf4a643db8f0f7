/*
 * Push bridge and push service built on the PushClient singleton. invoke builds the push options
 * from params pushUrl and pushPort plus the login phone and token; if the token is non-empty it
 * restarts the connection and registers a PushReconnectionHandler. setCallback registers one
 * PushMessageListener per Indexed, and notifyReady unregisters the connection listener and stops
 * push. init must supply the context before invoke.
 */
package com.quavinex.blackhorse.baseservice.impl.push.client;

import android.content.Context;
import android.text.TextUtils;

import com.didi.bike.services.ServiceManager;
import com.didi.sdk.push.PushClient;
import com.didi.sdk.push.PushConnectionListener;
import com.didi.sdk.push.PushKey;
import com.didi.sdk.push.PushOption;
import com.didi.sdk.push.PushRole;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;
import com.quavinex.blackhorse.baseservice.account.LoginService;
import com.quavinex.blackhorse.baseservice.bridge.Indexed;
import com.quavinex.blackhorse.baseservice.impl.push.PushJsBridge;
import com.quavinex.blackhorse.baseservice.push.PushService;

import java.util.HashMap;
import java.util.Map;

@ServiceInfo
public class PushServiceImpl implements PushJsBridge, PushService {
    private static final String APP_ID = String.valueOf(10005);
    private Context context;
    private PushConnectionListener connectionListener;
    /**
     * Holds each listener created by setCallback, keyed by its Indexed. No entry is removed in
     * this class.
     */
    private Map<Indexed, PushMessageListener> listeners = new HashMap<>();

    private boolean started = false;

    @Override
    public void invoke(Map<String, Object> params) {
        // Created once and reused on later invokes, so its retry count carries over between them.
        if (connectionListener == null) {
            connectionListener = new PushReconnectionHandler(context);
        }

        LoginService loginService = ServiceManager.getInstance().getService(context, LoginService.class);

        String ip = (String) params.get("pushUrl");
        // params must be non-null, and pushPort must be an Integer; a missing port throws
        // NullPointerException on unboxing.
        int port = (Integer) params.get("pushPort");

        PushOption.Builder builder = new PushOption.Builder();
        builder.context(context.getApplicationContext()).appId(APP_ID).ip(ip)
                .port(port).role(PushRole.PSNGER.getValue())
                .phone(loginService.getPhone()).token(loginService.getToken());

        PushOption pushOption = builder.build();

        // The option is set even without a token, so a later startPush uses it.
        PushClient.getClient().setOption(pushOption);

        // With no login token the push is not started and no connection listener is registered.
        started = !TextUtils.isEmpty(loginService.getToken());
        if (!started) {
            return;
        }

        // 重新建立长连接
        PushClient.getClient().stopPush();

        PushClient.getClient().startPush();
        // The same handler instance is registered again on every invoke that starts push.
        PushClient.getClient().registerConnectionListener(connectionListener);
    }

    @Override
    public void setCallback(Indexed indexed) {
        PushMessageListener listener = new PushMessageListener(indexed);
        listeners.put(indexed, listener);

        // A non-zero count selects an app push key built from the count; otherwise the key is
        // built from the index. Example: count 0 and index 7 give createPushMsgKey(7).
        PushKey pushKey = indexed.getCount() != 0 ?
                PushKey.Creator.createAppPushMsgKey(indexed.getCount()) : PushKey.Creator.createPushMsgKey(indexed.getIndex());
        PushClient.getClient().registerMessageListener(pushKey, listener);
    }

    public void stop() {
        PushClient.getClient().stopPush();
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void notifyReady() {
        // Unregistering first means connection results after this point no longer reach
        // PushReconnectionHandler.
        PushClient.getClient().unregisterConnectionListener(connectionListener);

        stop();
    }
}
