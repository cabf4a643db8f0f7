/*
 * Wallet code publishes events by name and has them run on the main thread. Each event name maps,
 * in a concurrent map, to a copy-on-write list of listeners, so a publish can walk the list while
 * listeners are added or removed. The type filter is applied only at delivery time. The many
 * posting methods all lead to publish.
 */
package com.didi.didipay.pay.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The wallet's in-process event bus: listeners register under an event name, and whatever is
 * published under that name reaches them on the main thread. A listener only gets the data that
 * its type argument accepts (null always passes).
 */
public class DidipayEventBus {
    private static final DidipayEventBus INSTANCE = new DidipayEventBus();

    private final Map<String, List<EventListener<?>>> listeners = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface EventListener<T> {
        void onEvent(String event, T data);
    }

    public static DidipayEventBus getInstance() {
        return INSTANCE;
    }

    public static DidipayEventBus getPublisher() {
        return INSTANCE;
    }

    public void register(String event, EventListener<?> listener) {
        if (event == null || listener == null) {
            return;
        }
        List<EventListener<?>> list = listeners.get(event);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            listeners.put(event, list);
        }
        // Adding the same listener twice under one name still leaves one entry, so it is called
        // once per publish.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public void unregister(String event, EventListener<?> listener) {
        // A null or unknown event name, or a listener that was never registered, makes this a
        // no-op.
        List<EventListener<?>> list = event == null ? null : listeners.get(event);
        if (list != null) {
            list.remove(listener);
        }
    }

    public void publish(final String event, final Object data) {
        List<EventListener<?>> list = event == null ? null : listeners.get(event);
        if (list == null || list.isEmpty()) {
            return;
        }
        for (final EventListener<?> listener : list) {
            // The thread is checked for each listener. On the main thread, delivery is synchronous
            // and in registration order. From another thread, each call is queued and runs after
            // publish returns.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                deliver(listener, event, data);
            } else {
                mainHandler.post(() -> deliver(listener, event, data));
            }
        }
    }

    /**
     * These aliases differ from publish only in name, and postEvent always sends null data.
     */
    public void post(String event, Object data) {
        publish(event, data);
    }

    public void postEvent(String event) {
        publish(event, null);
    }

    public void postEventWithValue(String event, Object data) {
        publish(event, data);
    }

    public void dispatchEvent(String event, Object data) {
        publish(event, data);
    }

    public void track(String event, Object data) {
        publish(event, data);
    }

    @SuppressWarnings("unchecked")
    private void deliver(EventListener<?> listener, String event, Object data) {
        if (data != null) {
            Class<?> type;
            try {
                // Lookups resolve the listener's own type argument. Data of another type is
                // dropped silently, so a listener typed for String never sees an Integer.
                type = DidipayGenericHelper.getGenericTypeArgument(listener.getClass(), EventListener.class, 0);
            } catch (RuntimeException e) {
                // a lambda carries no type argument: it takes whatever comes
                type = null;
            }
            if (type != null && !type.isInstance(data)) {
                return;
            }
        }
        ((EventListener<Object>) listener).onEvent(event, data);
    }
}
