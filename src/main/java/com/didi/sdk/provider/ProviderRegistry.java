/*
 * A singleton holding a NameProvider, created once when getInstance first loads the holder class;
 * nothing in this class assigns provider, so getProvider returns null.
 */
package com.didi.sdk.provider;

public class ProviderRegistry {

    private NameProvider provider;

    private ProviderRegistry() {}

    private static class SingletonHolder {
        private static final ProviderRegistry instance = new ProviderRegistry();
    }

    public static final ProviderRegistry getInstance() {
        return SingletonHolder.instance;
    }


    public NameProvider getProvider() {
        return provider;
    }

}
