package com.didichuxing.apollo.sdk;

import com.didichuxing.apollo.sdk.callback.OnStateChangedListener;

/**
 * {@link Apollo} under the name the analytics hook uses.
 */
public final class ApolloSdk {

    private ApolloSdk() {
    }

    public static Toggle getToggle(String name) {
        return Apollo.getToggle(name);
    }

    public static void addToggleStateChangedListener(OnStateChangedListener listener) {
        Apollo.addOnStateChangedListener(listener);
    }
}
