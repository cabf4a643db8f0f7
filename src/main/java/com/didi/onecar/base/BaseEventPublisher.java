/*
 * One shared instance maps each event name to a copy-on-write list of listeners. subscribe creates
 * the list on first use and appends to it; publish looks the list up and delivers inline when
 * already on the main thread, or posts delivery to a main-looper handler otherwise.
 */
package com.didi.onecar.base;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide publish and subscribe by event name. Listeners hear an event on the main thread,
 * in the order they subscribed; one subscribed with a lifecycle is dropped when it is destroyed.
 */
public class BaseEventPublisher {

    public interface OnEventListener<T> {
        void onEvent(String event, T data);
    }

    public interface EventListener<T> extends OnEventListener<T> {
    }

    /** Payload of an event that carries no data. */
    public static class NullEvent {
    }

    /** Base of event payloads. */
    public static class Event {
    }

    /** Payload of named arguments. */
    public static class EventArgs {
    }

    private static final BaseEventPublisher INSTANCE = new BaseEventPublisher();

    /**
     * Lists are never taken out of the map, even when emptied; copy-on-write lets a listener
     * subscribe or unsubscribe from inside onEvent without disturbing the loop that called it.
     */
    private final ConcurrentHashMap<String, List<OnEventListener<?>>> mListeners = new ConcurrentHashMap<>();
    private final Handler mMain = new Handler(Looper.getMainLooper());

    public static BaseEventPublisher getPublisher() {
        return INSTANCE;
    }

    public static BaseEventPublisher getInstance() {
        return INSTANCE;
    }

    public <T> void subscribe(String event, OnEventListener<T> listener) {
        if (event == null || listener == null) {
            return;
        }
        List<OnEventListener<?>> list = mListeners.get(event);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            // When two threads create a list for the same name at once, the loser adopts the
            // winner's list so neither subscription is lost.
            List<OnEventListener<?>> old = mListeners.putIfAbsent(event, list);
            if (old != null) {
                list = old;
            }
        }
        // Equal listeners are kept once, so subscribing the same object twice still delivers each
        // event to it once.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public <T> void subscribe(Lifecycle lifecycle, final String event, final OnEventListener<T> listener) {
        subscribe(event, listener);
        if (lifecycle != null) {
            lifecycle.addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event lifecycleEvent) {
                    if (lifecycleEvent == Lifecycle.Event.ON_DESTROY) {
                        unsubscribe(event, listener);
                        // The observer removes itself after unsubscribing so the lifecycle no
                        // longer holds it.
                        source.getLifecycle().removeObserver(this);
                    }
                }
            });
        }
    }

    public <T> void unsubscribe(String event, OnEventListener<T> listener) {
        List<OnEventListener<?>> list = event == null ? null : mListeners.get(event);
        if (list != null) {
            list.remove(listener);
        }
    }

    public void publish(String event) {
        // The cast picks the two-argument overload; listeners receive null as data.
        publish(event, (Object) null);
    }

    @SuppressWarnings("unchecked")
    public void publish(final String event, final Object data) {
        final List<OnEventListener<?>> list = event == null ? null : mListeners.get(event);
        if (list == null || list.isEmpty()) {
            return;
        }
        Runnable deliver = new Runnable() {
            @Override
            public void run() {
                // The snapshot is taken when delivery runs, not when publish was called, so after
                // a post from a background thread a listener added before it runs also hears the
                // event, and one removed by then does not.
                for (OnEventListener<?> listener : list) {
                    ((OnEventListener<Object>) listener).onEvent(event, data);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver.run();
        } else {
            mMain.post(deliver);
        }
    }
}
