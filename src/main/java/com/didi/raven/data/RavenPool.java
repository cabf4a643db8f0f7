package com.didi.raven.data;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The records of one app id: gives each record its sequence index ("si").
 */
public class RavenPool {
    private final AtomicInteger index = new AtomicInteger();

    public int nextIndex() {
        return index.incrementAndGet();
    }
}
