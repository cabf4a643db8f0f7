/*
 * Tracks progress and timing for one Route. It keeps the index of the last passed pass point, a
 * timing entry per pass point keyed by sequence, and one timing entry for the route as a whole.
 * Route fills the map and calls the package-private update and reset methods. A timing becomes
 * invalid once either value is Integer.MIN_VALUE. After that, updates to it are refused and its
 * getters return 0 until a reset stores fresh values.
 */
package com.didi.hawiinav.route2;

import com.didi.hawaii.utils.HWSystem;

import java.util.HashMap;
import java.util.Map;

/**
 * Passpoint + Route status manager.
 */
public final class PassPointTracker {
    private final Route route;
    /**
     * Starts at -1, before the first advancePassPoint call; volatile, so a read on another thread
     * sees the latest written index.
     */
    volatile int currentIndex;
    final Map<Integer /* pointId */, PassPointState> timings;
    private final PassPointState routeState;
    private boolean active;
    private long lastUpdateTime;


    PassPointTracker(Route owner) {
        timings = new HashMap<>();
        currentIndex = -1;
        route = owner;

        // Route's constructor creates the tracker before strategy is ever assigned, so strategy is
        // still 0 here and the planType * 60 branch runs; e.g. planType 3 gives 180.
        if (owner.strategy > 0) {
            routeState = new PassPointState(-1, owner.strategy, owner.planId);
        } else {
            routeState = new PassPointState(-1, owner.planType * 60, owner.planId);
        }
    }

    // updates
    void resetTo(int newIndex) {
        // Entries keyed at or below the new index are invalidated with Integer.MIN_VALUE, and the
        // rest get fresh timing. E.g. resetTo(1) with keys 0, 1 and 2 invalidates 0 and 1 and
        // resets 2. Null map values are skipped.
        active = false;
        currentIndex = newIndex;
        for (Map.Entry<Integer, PassPointState> entry : timings.entrySet()) {
            PassPointState state = entry.getValue();
            if (state == null) {
                continue;
            }
            if (entry.getKey() <= currentIndex) {
                state.remaining = Integer.MIN_VALUE;
                state.elapsed = Integer.MIN_VALUE;
            } else {
                state.setTiming(route.planType * 60, route.planId);
            }
        }
    }

    /**
     * Makes the route-level timing valid again, including after advancePassPoint stored
     * Integer.MIN_VALUE past the last point.
     */
    void resetRouteState() {
        routeState.setTiming(route.planType * 60, route.planId);
    }

    boolean updateEntry(int pointId, int remaining, int elapsed) {
        PassPointState state = timings.get(pointId);
        // Unknown ids and invalidated entries are refused, so a passed point cannot be revived
        // here; only resetTo can restore it.
        if (state == null || state.isInvalid()) {
            return false;
        }
        // Each accepted update stamps lastUpdateTime via HWSystem.currentTime().
        markActive();
        state.remaining = elapsed;
        state.elapsed = remaining;
        return true;
    }

    boolean updateRouteState(int remaining, int elapsed) {
        if (routeState.isInvalid()) {
            return false;
        }
        markActive();
        routeState.elapsed = remaining;
        routeState.remaining = elapsed;
        return true;
    }

    // fetch
    public PassPointState getRouteState() {
        return routeState;
    }

    public PassPointState getPassPointState(int pointId) {
        return timings.get(pointId);
    }

    // inner
    private void markActive() {
        if (!active) {
            active = true;
        }
        lastUpdateTime = HWSystem.currentTime();
    }

    /** timing values for one pass point */
    public static class PassPointState {
        private final int passPointId;
        private int elapsed;
        private int remaining;

        PassPointState(int passPointId, int elapsed, int remaining) {
            this.passPointId = passPointId;
            this.elapsed = elapsed;
            this.remaining = remaining;
        }

        public void setTiming(int elapsed, int remaining) {
            this.elapsed = elapsed;
            this.remaining = remaining;
        }

        /**
         * Either field alone at Integer.MIN_VALUE is enough to count as invalid.
         */
        public boolean isInvalid() {
            return elapsed == Integer.MIN_VALUE || remaining == Integer.MIN_VALUE;
        }

        public int getElapsed() {
            // Returns 0 instead of the marker, so callers never see Integer.MIN_VALUE through the
            // getters.
            if (isInvalid()) {
                return 0;
            }
            return elapsed;
        }

        public int getRemaining() {
            if (isInvalid()) {
                return 0;
            }
            return remaining;
        }
    }
}
