package com.didi.didipay.web.hybird.config;

import com.didi.didipay.web.hybird.DidipayHybirdContainer;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The module that the wallet page reaches as didipay_DidiBridgeAdapter: the page calls a native
 * function by name with its parameters and a callback, and the function registered under that
 * name (addFunction) answers, at once through its return value or later through the callback.
 */
public class DidipayBridgeModule {
    private final DidipayHybirdContainer container;
    private final Map<String, BridgeFunction> functions = new ConcurrentHashMap<>();

    public DidipayBridgeModule(DidipayHybirdContainer container) {
        this.container = container;
    }

    public DidipayHybirdContainer getContainer() {
        return container;
    }

    public void addFunction(String name, BridgeFunction function) {
        if (name != null && function != null) {
            functions.put(name, function);
        }
    }

    /** Runs the function registered under name; null when there is none. */
    public JSONObject callNativeMethod(String name, JSONObject params, DidipayCallbackFunction callback) {
        BridgeFunction function = name == null ? null : functions.get(name);
        if (function == null) {
            return null;
        }
        function.setCallback(callback);
        return function.call(params);
    }

    /**
     * One native function of the page's bridge.
     */
    public abstract static class BridgeFunction {
        private DidipayCallbackFunction callback;

        public abstract JSONObject call(JSONObject params);

        public DidipayCallbackFunction getCallback() {
            return callback;
        }

        public void setCallback(DidipayCallbackFunction callback) {
            this.callback = callback;
        }
    }
}
