/*
 * Process-wide singleton that holds an enabled flag and a set of listeners for a road-spike event.
 * Each listener is kept once, and notifyListeners calls every one in order. The enabled flag is
 * stored separately, and notifyListeners does not read it.
 */
package com.quavinex.blackhorse.biz.manager;

import com.didi.sdk.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class RideRoadSpikeManager {

    private boolean enabled;

    private List<RoadSpikeListener> listeners;

    public static RideRoadSpikeManager getInstance() {
        return Holder.INSTANCE;
    }

    private RideRoadSpikeManager() {
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void notifyListeners() {
        // Covers both a list that was never created and one emptied by removals.
        if (CollectionUtil.isEmpty(listeners)) return;
        for (RoadSpikeListener listener : listeners) {
            listener.onRoadSpike();
        }
    }

    public void addListener(RoadSpikeListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        // contains uses equals, so adding the same listener twice keeps one entry.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(RoadSpikeListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    private static final class Holder {
        private static final RideRoadSpikeManager INSTANCE = new RideRoadSpikeManager();
    }

    public interface RoadSpikeListener {
        void onRoadSpike();
    }
}
