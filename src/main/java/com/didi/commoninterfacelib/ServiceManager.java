package com.didi.commoninterfacelib;

import java.util.Iterator;

/**
 * Another name of {@link ServiceProviderManager}'s lookup, as the web proxy activities call it.
 */
public class ServiceManager {

    private static final ServiceManager INSTANCE = new ServiceManager();

    private ServiceManager() {
    }

    public static ServiceManager getInstance() {
        return INSTANCE;
    }

    /** New instances of every provider registered for type. */
    public <S> Iterator<S> getServices(Class<S> type) {
        return ServiceProviderManager.getInstance().getComponentIterator(type);
    }
}
