/*
 * Describes a hybrid item through defaults that an implementer can override: an empty header map,
 * -1 for every number, and the four-letter text "null", not a null reference, for title and
 * source.
 */
package com.didi.onehybrid.api.info;

import java.util.Collections;
import java.util.Map;

public interface HybridInfo {
    default Map<String, String> getHeaders() {
        return Collections.emptyMap();
    }

    default int getPriority() {
        return -1;
    }

    default int getType() {
        return -1;
    }

    default int getFlags() {
        return -1;
    }

    default long getStartTime() {
        return -1;
    }

    default long getEndTime() {
        return -1;
    }

    default long getDuration() {
        return -1;
    }

    default String getTitle() {
        return "null";
    }

    default String getSource() {
        return "null";
    }
}
