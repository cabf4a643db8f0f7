/*
 * Creates one instance of each service interface found through a ServiceLoader, initializes it
 * with an application context and caches it by class name. getService checks the cache, falls back
 * to findService, then runs init and caches the result, all under the AmmoxServiceManager monitor.
 * createService builds and initializes a new instance on each call without caching it.
 * removeService and clearCache drop cached entries, so the next getService call builds a new
 * instance.
 */
package com.didi.bike.services;

import android.app.Application;
import android.content.Context;

import com.didi.bike.ammox.AmmoxServiceManager;
import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.HashMap;
import java.util.Map;

public class ServiceManager {
    /**
     * volatile so double-checked locking in getInstance never exposes a partly built instance to
     * another thread.
     */
    private volatile static ServiceManager instance;
    /**
     * Keyed by Class.getName() and holds only instances whose init has already returned.
     */
    private Map<String, ServiceInitializer> serviceCache = new HashMap<>();
    /**
     * Checked by findService before the loader. An instance found here is still initialized again
     * by getService before it is cached.
     */
    private Map<Class<? extends ServiceInitializer>, ServiceInitializer> classCache = new HashMap<>();

    public static ServiceManager getInstance() {
        if (instance == null) {
            synchronized (ServiceManager.class) {
                if (instance == null) {
                    instance = new ServiceManager();
                }
            }
        }
        return instance;
    }

    private ServiceManager() {
    }

    public <T extends ServiceInitializer> T getService(Context context, Class<T> service) {
        // A null type throws rather than returning null.
        if (service == null) {
            throw new RuntimeException("Service type should not be null!");
        }
        ServiceInitializer serviceObject = null;
        String className = service.getName();
        // One monitor with AmmoxServiceManager, whose services look up these and the other way round
        // while they are made: no thread holds one manager's lock while it waits for the other's.
        synchronized (AmmoxServiceManager.getInstance()) {
            if (serviceCache.containsKey(className)) {
                return (T) serviceCache.get(className);
            }
            serviceObject = findService(service);
            // A missing implementation is not cached, so every later call searches again.
            if (serviceObject == null) {
                return null;
            }

            // An Application is passed as is and any other context is replaced by its application
            // context, so init never receives an Activity; null is passed through.
            if (context != null) {
                if (context instanceof Application) {
                    serviceObject.init(context);
                } else {
                    serviceObject.init(context.getApplicationContext());
                }
            } else {
                serviceObject.init(null);
            }

            // Cached only after init returns. If init throws, nothing is stored and the next call
            // tries again.
            serviceCache.put(className, serviceObject);
        }
        return (T) serviceObject;
    }

    private <T extends ServiceInitializer> T findService(Class<T> service) {
        ServiceInitializer serviceObject = null;
        if (classCache.containsKey(service)) {
            serviceObject = classCache.get(service);
        }
        if (serviceObject == null) {
            // If the loader returns null or get() yields null, findService returns null, and
            // getService then returns null.
            ServiceLoader factory = ServiceLoader.load(service);
            if (factory == null) {
                return null;
            }
            serviceObject = (ServiceInitializer) factory.get();
        }
        return (T)serviceObject;
    }

    public <T extends com.didi.bike.services.ServiceInitializer> T createService(Context context,
                                                                                 Class<T> service) {
        if (service == null) {
            throw new RuntimeException("Service type should not be null!");
        }
        // Unlike getService, every call loads and initializes a fresh instance, which is also
        // never added to serviceCache.
        ServiceLoader factory = ServiceLoader.load(service);
        if (factory == null) {
            return null;
        }

        com.didi.bike.services.ServiceInitializer serviceObject =
                (com.didi.bike.services.ServiceInitializer) factory.get();
        if (serviceObject == null) {
            return null;
        }

        if (context != null) {
            serviceObject.init(context.getApplicationContext());
        } else {
            serviceObject.init(null);
        }
        return (T) serviceObject;
    }

    /**
     * Only later getService calls are affected; callers already holding the old instance keep it.
     */
    public <T> void removeService(Class<T> service) {
        String className = service.getName();
        serviceCache.remove(className);
    }

    public void clearCache() {
        serviceCache.clear();
    }
}
