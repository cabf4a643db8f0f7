package com.didi.dimina.container.concurrent;

/**
 * How many mini programs run: those in the pool that are not ended yet. A host page closes once
 * none is left.
 */
public final class TaskCounter {

    private TaskCounter() {
    }

    public static int count() {
        return DMMinaPool.count();
    }
}
