/*
 * Interface of runtime-info getters where every method has a default, so an implementer overrides
 * only what it can supply; the int and long getters default to -1.
 */
package com.didi.onehybrid.api.delegate;

import java.util.Collections;
import java.util.Map;

public interface AppRuntimeInfoDelegate {

    default int getLaunchState() {
        return -1;
    }

    default int getLoginState() {
        return -1;
    }

    default int getNetWorkState() {
        return -1;
    }

    default long getColdBootTimeStamp() {
        return -1;
    }

    default long getWarmBootTimeStamp() {
        return -1;
    }

    default long getLaunchAppEventTimeStamp() {
        return -1;
    }

    /**
     * String getters default to the four-character text "null", not a null reference.
     */
    default String getBehaviorId() {
        return "null";
    }

    default String getDchn() {
        return "null";
    }

    default String getBrand() {
        return "null";
    }

    /**
     * Collections.emptyMap is immutable, so callers must not add to the default.
     */
    default Map<String,String> getTrackerParamMap() {
        return Collections.emptyMap();
    }
}
