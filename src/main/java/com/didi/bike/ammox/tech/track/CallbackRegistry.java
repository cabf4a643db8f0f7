/*
 * Holds one String provider; setAppIdProvider is another name for setCallback and forwards to it.
 */
package com.didi.bike.ammox.tech.track;

import com.didi.bike.ammox.AmmoxService;
import com.didi.bike.ammox.Provider;

public interface CallbackRegistry extends AmmoxService {
    void setCallback(Provider<String> callback);

    default void setAppIdProvider(Provider<String> provider) {
        setCallback(provider);
    }
}
