/*
 * A single lazily created UnlockHolder: the JVM initializes the nested holder class on the first
 * getInstance call, so the instance is created exactly once.
 */
package com.quavinex.blackhorse.biz.unlock;

public class UnlockHolder {
    private String name;

    public String getName() {
        return name;
    }

    private UnlockHolder() {
    }

    private static class InstanceHolder {
        private static UnlockHolder instance = new UnlockHolder();
    }

    public static UnlockHolder getInstance() {
        return InstanceHolder.instance;
    }
}
