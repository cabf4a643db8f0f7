package com.didi.commoninterfacelib;

import java.util.Iterator;

/**
 * Another name of {@link ServiceProviderManager}'s lookup, as the application delegate and the
 * web proxy activities call it.
 */
public class ServiceRegistry {

    private static final ServiceRegistry INSTANCE = new ServiceRegistry();

    private ServiceRegistry() {
    }

    public static ServiceRegistry getInstance() {
        return INSTANCE;
    }

    /** New instances of every provider registered for type. */
    public <S> Iterator<S> getServiceIterator(Class<S> type) {
        return ServiceProviderManager.getInstance().getComponentIterator(type);
    }

    public <S> Iterator<S> load(Class<S> type) {
        return getServiceIterator(type);
    }

    public <S> Iterator<S> loadServices(Class<S> type) {
        return getServiceIterator(type);
    }
}
