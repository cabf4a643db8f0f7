package com.didichuxing.apollo.sdk;

/**
 * {@link Apollo}'s toggles, with the caller's default for a toggle the server has not configured.
 */
public final class ToggleCenter {

    private ToggleCenter() {
    }

    public static IToggle getToggle(String name) {
        return Apollo.getToggle(name);
    }

    public static IToggle getToggle(String name, boolean defaultAllow) {
        return Apollo.getToggle(name, defaultAllow);
    }
}
