/*
 * Keeps one log line's named values in their given order, in a copy that callers cannot change.
 */
package com.didichuxing.apollo.sdk.log;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * One line of the client's log, as named values.
 */
public class ApolloLog {
    private final Map<String, String> mEntries;

    public ApolloLog(Map<String, String> entries) {
        // A null map throws here.
        mEntries = Collections.unmodifiableMap(new LinkedHashMap<>(entries));
    }

    public Set<Map.Entry<String, String>> getLogEntrySet() {
        return mEntries.entrySet();
    }
}
