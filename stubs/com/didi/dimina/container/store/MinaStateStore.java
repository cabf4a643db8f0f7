// Replacement for the mini-program container's state store: per DMMina index, whether the mini
// program was closed by its script.
package com.didi.dimina.container.store;

import java.util.HashMap;
import java.util.Map;

public class MinaStateStore {

    private static final Map<Integer, Boolean> CLOSED = new HashMap<>();

    public static synchronized void setClosed(int minaIndex, boolean closed) {
        CLOSED.put(minaIndex, closed);
    }

    public static synchronized boolean isClosed(int minaIndex) {
        Boolean closed = CLOSED.get(minaIndex);
        return closed != null && closed;
    }
}
