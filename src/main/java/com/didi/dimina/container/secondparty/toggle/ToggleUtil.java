/*
 * Passes a switch parameter lookup straight to ApolloUtil, which hands back the caller's default
 * when the switch is missing, off or lacks the key.
 */
package com.didi.dimina.container.secondparty.toggle;

import com.didi.dimina.container.secondparty.util.ApolloUtil;

/**
 * The container's switches by name: their parameters.
 */
public class ToggleUtil {

    private ToggleUtil() {
    }

    public static <T> T getParam(String toggleName, String key, T defaultValue) {
        return ApolloUtil.getApolloValue(toggleName, key, defaultValue);
    }
}
