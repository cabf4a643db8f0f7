/*
 * Push back end that drives the shared PushClient long connection. It configures the client from
 * the attached context, the passport phone and token, and the address and port passed in. It
 * starts the connection only when a token is present, also installing a reconnection listener.
 * attachContext must be called before startLongConnection. Message listeners are wrapped and
 * registered under a key built from their payload or message type.
 */
package com.quavinex.blackhorse.baseservice.impl.push.dpush;

import android.content.Context;
import android.text.TextUtils;

import com.didi.bike.services.ServiceManager;
import com.didi.sdk.push.PushClient;
import com.didi.sdk.push.PushConnectionListener;
import com.didi.sdk.push.PushKey;
import com.didi.sdk.push.PushOption;
import com.didi.sdk.push.PushRole;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.quavinex.blackhorse.baseservice.impl.push.DPushService;
import com.quavinex.blackhorse.baseservice.passport.PassportService;
import com.quavinex.blackhorse.baseservice.push.MessageListener;

import java.util.HashMap;
import java.util.Map;

@ServiceProvider(DPushService.class)
public class DPushServiceImpl implements DPushService {

    private static final String APP_ID = String.valueOf(10005);

    private Context mContext;

    /**
     * Maps each caller listener to the wrapper given to PushClient, because unregistering needs
     * that same wrapper instance.
     */
    private Map<MessageListener, MessageListenerImpl> messageListenerMap = new HashMap<>();

    private boolean isLogined = false;

    private PushConnectionListener connectionListener;

    @Override
    public void startLongConnection(Map<String, Object> keyvalue) {
        // Built once and reused, so repeated starts register the same listener object.
        if (connectionListener == null) {
            connectionListener = new PushReConnectionHandler(mContext);
        }
        PassportService passportService = ServiceManager.getInstance().getService(mContext, PassportService.class);
        PushOption.Builder builder = new PushOption.Builder();
        builder.context(mContext.getApplicationContext())
                .appId(APP_ID)
                .ip((String) keyvalue.get("pushUrl"))
                .port((Integer) keyvalue.get("pushPort"))
                .role(PushRole.PSNGER.getValue())
                .phone(passportService.getPhone())
                .token(passportService.getToken());
        PushOption option = builder.build();
        PushClient.getClient().setOption(option);
        // Without a token the option is still stored, but no connection is started.
        isLogined = !TextUtils.isEmpty(passportService.getToken());
        if (isLogined) {
            // Stopping before starting turns a repeated call into a restart rather than a second
            // start.
            PushClient.getClient().stopPush();
            PushClient.getClient().startPush();
            PushClient.getClient().registerConnectionListener(connectionListener);
        }
    }

    @Override
    public void registerMessageListener(MessageListener proxy) {
        MessageListenerImpl messageListener = new MessageListenerImpl(proxy);
        messageListenerMap.put(proxy, messageListener);
        PushKey pushKey;
        // A nonzero payload type takes precedence: payload type 5 builds an app push key and the
        // message type is ignored, while payload type 0 falls back to a key built from the message
        // type.
        if (proxy.getPayloadType() != 0) {
            pushKey = PushKey.Creator.createAppPushMsgKey(proxy.getPayloadType());
        } else {
            pushKey = PushKey.Creator.createPushMsgKey(proxy.getMessageType());
        }
        PushClient.getClient().registerMessageListener(pushKey, messageListener);
    }

    @Override
    public void unregisterMessageListener(MessageListener proxy) {
        PushKey pushKey;
        if (proxy.getPayloadType() != 0) {
            pushKey = PushKey.Creator.createAppPushMsgKey(proxy.getPayloadType());
        } else {
            pushKey = PushKey.Creator.createPushMsgKey(proxy.getMessageType());
        }

        // The key is built the same way as at registration so it matches; if the proxy was never
        // registered, remove returns null and null is passed on.
        PushClient.getClient().unregisterMessageListener(pushKey, messageListenerMap.remove(proxy));
    }

    @Override
    public void stopLongConnection() {
        PushClient.getClient().stopPush();
    }

    @Override
    public void attachContext(Context context) {
        this.mContext = context;
    }

    @Override
    public void destroy() {
        // Only detaches the reconnection listener; the connection itself is not stopped here.
        PushClient.getClient().unregisterConnectionListener(connectionListener);
    }

    @Override
    public void logout() {
        PushClient.getClient().unregisterConnectionListener(connectionListener);
        stopLongConnection();
    }
}
