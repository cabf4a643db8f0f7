/*
 * Registration of ValueListeners. addListener and removeListener are only aliases for register and
 * unregister.
 */
package com.didi.bike.ammox.biz.listener;

import com.didi.bike.ammox.AmmoxService;

public interface ValueRegistry extends AmmoxService {
    void register(ValueListener listener);
    void unregister(ValueListener listener);

    default void addListener(ValueListener listener) {
        register(listener);
    }

    default void removeListener(ValueListener listener) {
        unregister(listener);
    }
}
