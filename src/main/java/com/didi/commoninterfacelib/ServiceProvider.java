package com.didi.commoninterfacelib;

/**
 * Another name of {@link ServiceProviderManager}'s lookup of one service, as the enterprise
 * utilities call it.
 */
public class ServiceProvider {

    private static final ServiceProvider INSTANCE = new ServiceProvider();

    private ServiceProvider() {
    }

    public static ServiceProvider getInstance() {
        return INSTANCE;
    }

    /** The first provider registered for type, kept once built; null if none. */
    public <S> S getService(Class<S> type) {
        return ServiceProviderManager.getInstance().getComponent(type);
    }
}
