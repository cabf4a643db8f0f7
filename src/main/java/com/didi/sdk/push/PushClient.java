// Stand-in for the push long connection (a host: this build has no push server or native push
// channel). It keeps the option, the listeners and the started state as the real client does,
// tells the push module's listeners (the SPI providers of PushConnectionListener, LogEventListener
// and LogupBindListener, and those registered here) what happens, and reports each start as a
// connection that could not be made, with CODE_NO_CHANNEL. A frame the push server sends is handed
// in through receive, which gives it to the listeners registered for its message type.
package com.didi.sdk.push;

import android.text.TextUtils;

import com.didi.sdk.push.log.LogEventListener;
import com.didi.sdk.push.proxy.LogupBindListener;
import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PushClient {

    /** The connection result of a start: there is no push channel to connect through. */
    public static final int CODE_NO_CHANNEL = -1;

    private static final String TAG = "PushClient";
    private static final PushClient CLIENT = new PushClient();

    private PushOption option;
    private boolean started;
    private boolean connected;
    private final Set<PushConnectionListener> connectionListeners = new LinkedHashSet<>();
    private final Map<PushKey, Set<PushReceiveListener>> messageListeners = new HashMap<>();
    private List<PushConnectionListener> moduleConnectionListeners;
    private List<LogEventListener> logEventListeners;
    private List<LogupBindListener> logupBindListeners;

    private PushClient() {
    }

    public static PushClient getClient() {
        return CLIENT;
    }

    /** Where and as whom to connect; a signed-in user (a token) binds the log upload to them. */
    public void setOption(PushOption option) {
        synchronized (this) {
            this.option = option;
        }
        boolean bound = option != null && !TextUtils.isEmpty(option.getToken());
        for (LogupBindListener listener : logupBindListeners()) {
            if (bound) {
                listener.onBind(option.getPhone());
            } else {
                listener.onUnbind();
            }
        }
    }

    public synchronized PushOption getOption() {
        return option;
    }

    public void startPush() {
        PushOption current;
        synchronized (this) {
            if (started) {
                return;
            }
            started = true;
            current = option;
        }
        Map<String, Object> values = new HashMap<>();
        if (current != null) {
            values.put("ip", current.getIp());
            values.put("port", current.getPort());
            values.put("role", current.getRole());
        }
        ISetting setting = ServiceLoader.load(ISetting.class).get();
        if (setting != null) {
            values.put("settings", setting.getSettings());
        }
        logEvent("push_start", values);
        PushLog.d(TAG, "startPush: no push channel in this build");
        PushConnResult result = new PushConnResult(CODE_NO_CHANNEL, 0, "no push channel in this build");
        Map<String, Object> resultValues = new HashMap<>();
        resultValues.put("code", result.getRetCode());
        synchronized (this) {
            connected = started && result.getRetCode() == 0;
        }
        logEvent("push_connection", resultValues);
        for (PushConnectionListener listener : connectionListeners()) {
            listener.onConnection(result);
        }
    }

    public void stopPush() {
        synchronized (this) {
            if (!started) {
                return;
            }
            started = false;
            connected = false;
        }
        logEvent("push_stop", new HashMap<String, Object>());
    }

    /** Whether the last start connected. */
    public synchronized boolean isConnected() {
        return connected;
    }

    public synchronized boolean isStarted() {
        return started;
    }

    public synchronized void registerConnectionListener(PushConnectionListener listener) {
        if (listener != null) {
            connectionListeners.add(listener);
        }
    }

    public synchronized void unregisterConnectionListener(PushConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    public synchronized void registerMessageListener(PushKey key, PushReceiveListener listener) {
        if (key == null || listener == null) {
            return;
        }
        Set<PushReceiveListener> listeners = messageListeners.get(key);
        if (listeners == null) {
            listeners = new LinkedHashSet<>();
            messageListeners.put(key, listeners);
        }
        listeners.add(listener);
    }

    public synchronized void unregisterMessageListener(PushKey key, PushReceiveListener listener) {
        Set<PushReceiveListener> listeners = messageListeners.get(key);
        if (listeners != null) {
            listeners.remove(listener);
            if (listeners.isEmpty()) {
                messageListeners.remove(key);
            }
        }
    }

    /** A frame from the push server: handed to the listeners registered for its message type. */
    @SuppressWarnings("unchecked")
    public void receive(int msgType, byte[] data) {
        List<PushReceiveListener> targets = new ArrayList<>();
        synchronized (this) {
            Set<PushReceiveListener> listeners = messageListeners.get(PushKey.Creator.createPushMsgKey(msgType));
            if (listeners != null) {
                targets.addAll(listeners);
            }
        }
        ByteArrayPushResponse response = new ByteArrayPushResponse(msgType, data);
        for (PushReceiveListener listener : targets) {
            listener.onReceive(response);
        }
    }

    private void logEvent(String event, Map<String, Object> values) {
        for (LogEventListener listener : logEventListeners()) {
            listener.onLogEvent(event, values);
        }
    }

    /** The registered connection listeners, then the push module's own. */
    private synchronized List<PushConnectionListener> connectionListeners() {
        if (moduleConnectionListeners == null) {
            moduleConnectionListeners = load(PushConnectionListener.class);
        }
        List<PushConnectionListener> all = new ArrayList<>(connectionListeners);
        all.addAll(moduleConnectionListeners);
        return all;
    }

    private synchronized List<LogEventListener> logEventListeners() {
        if (logEventListeners == null) {
            logEventListeners = load(LogEventListener.class);
        }
        return logEventListeners;
    }

    private synchronized List<LogupBindListener> logupBindListeners() {
        if (logupBindListeners == null) {
            logupBindListeners = load(LogupBindListener.class);
        }
        return logupBindListeners;
    }

    private static <S> List<S> load(Class<S> service) {
        List<S> providers = new ArrayList<>();
        for (S provider : ServiceLoader.load(service)) {
            providers.add(provider);
        }
        return providers;
    }
}
