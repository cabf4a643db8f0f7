// Replacement for Play Core's broadcast-driven state registry (Play Core is not served by the
// registry): while it has listeners it receives the broadcasts its filter names, a subclass turns
// each into a state, and dispatchState hands that state to every listener.
package com.google.android.play.core.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public abstract class StateUpdateRegistry<StateT> {

    private final IntentFilter filter;

    private final Context context;

    private final Set<StateUpdatedListener<StateT>> listeners = new LinkedHashSet<>();

    private BroadcastReceiver receiver;

    protected StateUpdateRegistry(IntentFilter filter, Context context) {
        this.filter = filter;
        this.context = context;
    }

    /**
     * Turns one received broadcast into a state and dispatches it.
     */
    protected abstract void onStateUpdate(Context context, Intent intent);

    public final synchronized void registerListener(StateUpdatedListener<StateT> listener) {
        listeners.add(listener);
        updateReceiver();
    }

    public final synchronized void unregisterListener(StateUpdatedListener<StateT> listener) {
        listeners.remove(listener);
        updateReceiver();
    }

    protected final void dispatchState(StateT state) {
        List<StateUpdatedListener<StateT>> current;
        synchronized (this) {
            current = new ArrayList<>(listeners);
        }
        for (StateUpdatedListener<StateT> listener : current) {
            listener.onStateUpdate(state);
        }
    }

    /**
     * The receiver is registered with the first listener and unregistered with the last. The
     * broadcasts come from other processes too (the download manager), so it is exported.
     */
    private void updateReceiver() {
        if (!listeners.isEmpty() && receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onStateUpdate(context, intent);
                }
            };
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter);
            }
        } else if (listeners.isEmpty() && receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
