/*
 * Keeps PayCallback instances in one static map keyed by int, so a callback put under a key in one
 * place can be fetched elsewhere by that key.
 */
package com.didi.didipay.pay.registry;

import com.didi.didipay.pay.PayCallback;

import java.util.HashMap;

public class CallbackRegistry {
    /**
     * Entries stay until removeCallback runs; putting an existing key replaces its callback, and
     * get returns null for an unknown key.
     */
    public static HashMap<Integer, PayCallback> callbacks = new HashMap<>();

    public static void removeCallback(int key){
        callbacks.remove(key);
    }

    public static PayCallback getCallback(int key){
        return callbacks.get(key);
    }

    public static void putCallback(int key, PayCallback callback){
        callbacks.put(key, callback);
    }
}
