package com.didichuxing.apollo.sdk;

/**
 * {@link Apollo}'s toggles under the name older callers use.
 */
public final class ToggleManager {

    private ToggleManager() {
    }

    public static IToggle getToggle(String name) {
        return Apollo.getToggle(name);
    }
}
