/*
 * Keeps a process-wide list of WeChat callbacks. Adding skips null and any callback already
 * listed, removing drops one, and getCallbacks hands out a copy to walk.
 */
package com.didi.sdk.wechatbase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The WeChat callbacks that each get WeChat's answers, until removed.
 */
public final class WechatCallbackRegistry {

    private static final List<WechatCallback> CALLBACKS = new CopyOnWriteArrayList<>();

    private WechatCallbackRegistry() {
    }

    public static void addWXCallback(WechatCallback callback) {
        if (callback != null && !CALLBACKS.contains(callback)) {
            CALLBACKS.add(callback);
        }
    }

    public static void removeWXCallback(WechatCallback callback) {
        CALLBACKS.remove(callback);
    }

    public static List<WechatCallback> getCallbacks() {
        // A snapshot copy, so a callback may remove itself while callers walk the list.
        return new ArrayList<>(CALLBACKS);
    }
}
