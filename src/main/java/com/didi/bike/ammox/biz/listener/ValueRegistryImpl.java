/*
 * Keeps registered ValueListeners and pushes a value to those whose type and key match. Before any
 * listener is called, notifyListeners checks that the ExtendedJsBridge from ServiceManager exists
 * and supports the type. It uses the context from init2 for that lookup.
 */
package com.didi.bike.ammox.biz.listener;

import android.content.Context;

import com.didi.bike.services.ServiceManager;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;
import com.quavinex.blackhorse.baseservice.bridge.ExtendedJsBridge;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@ServiceInfo(priority = 8)
public class ValueRegistryImpl implements ValueRegistry {

    private final List<ValueListener> listeners = new ArrayList<>();

    private Context context;

    @Override
    public void register(ValueListener listener) {
        // Duplicates, judged by equals, are ignored, so each listener is held once and one
        // unregister removes it.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void unregister(ValueListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void init2(Context context) {
        this.context = context;
    }

    public Boolean notifyListeners(int type, String key, String value) {
        ExtendedJsBridge bridge = ServiceManager.getInstance().getService(context, ExtendedJsBridge.class);
        // When the bridge is missing or does not support the type, no listener is called and false
        // is returned.
        if (bridge == null || !bridge.isSupported(type)) {
            return false;
        }

        for (ValueListener listener : listeners) {
            // Matching uses Objects.equals, so a null key reaches listeners whose key is also
            // null. Every match gets the value, in registration order.
            if (listener.getType() == type && Objects.equals(key, listener.getKey())) {
                listener.setValue(value);
            }
        }
        return true;
    }
}
