/*
 * Process-wide singleton, created lazily by its holder class, that keeps a list of Listener
 * objects. notifyListeners calls onNotify on each listener in registration order. The enabled flag
 * is only stored; notifyListeners does not consult it.
 */
package com.didi.ride.biz.manager;

import com.didi.sdk.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class RideListenerManager {
    private boolean enabled;

    public static RideListenerManager getInstance() {
        return ListenerHolder.INSTANCE;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void notifyListeners() {
        if (CollectionUtil.isEmpty(listeners)) {
            return;
        }
        for (Listener listener : listeners) {
            listener.onNotify();
        }
    }

    public void addListener(Listener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        // A listener that is already registered is not added again, so it is notified at most once
        // per notifyListeners call.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    private RideListenerManager() {
    }

    private final static class ListenerHolder {
        private final static RideListenerManager INSTANCE = new RideListenerManager();
    }

    /**
     * Created on the first addListener. While it is null, notifyListeners and removeListener treat
     * it as an empty list.
     */
    private List<Listener> listeners;

    public interface Listener {
        void onNotify();
    }

}
