package com.didi.unifylogin.api;

/**
 * Holds the host's provider of the login pages' top texts.
 */
public class BackgroundConfig {

    private static BackgroundProvider provider;

    private BackgroundConfig() {
    }

    public static void setProvider(BackgroundProvider backgroundProvider) {
        provider = backgroundProvider;
    }

    public static BackgroundProvider getProvider() {
        return provider;
    }
}
