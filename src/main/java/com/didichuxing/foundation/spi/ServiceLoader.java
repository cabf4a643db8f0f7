package com.didichuxing.foundation.spi;

import android.util.Log;

import com.didichuxing.foundation.spi.annotation.ServiceInfo;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * Finds the providers of a service in ServiceRegistry, in registration order, optionally
 * only those registered under an alias. Every iteration builds new instances; a provider that
 * can't be built is logged and skipped.
 * The registry is reached by its name: its static block names the providers of every part of the
 * program, so the loader (and the RPC factory that loads its interceptors through it) does not
 * wait at build time for all of them; in a build without the registry no provider is found.
 */
public class ServiceLoader<S> implements Iterable<S> {
    private static final String TAG = "ServiceLoader";
    private static final String REGISTRY = "com.didichuxing.foundation.spi.ServiceRegistry";

    private static boolean sRegistryResolved;
    private static Method sRegistryGet;
    private static Method sRegistryNewProvider;

    private final Class<S> mService;
    private final String mAlias;

    protected ServiceLoader(Class<S> service, String alias) {
        if (service == null) {
            throw new IllegalArgumentException("service class is null");
        }
        mService = service;
        mAlias = alias;
    }

    public static <S> ServiceLoader<S> load(Class<S> service) {
        return new ServiceLoader<>(service, null);
    }

    public static <S> ServiceLoader<S> load(Class<S> service, String alias) {
        return new ServiceLoader<>(service, alias);
    }

    /**
     * The first provider, or null when none is registered.
     */
    public S get() {
        Iterator<S> iterator = iterator();
        return iterator.hasNext() ? iterator.next() : null;
    }

    /**
     * The first provider registered under the alias, or null.
     */
    public S get(String alias) {
        for (Class<? extends S> provider : providers()) {
            if (matches(provider, alias)) {
                S instance = newInstance(provider);
                if (instance != null) {
                    return instance;
                }
            }
        }
        return null;
    }

    @Override
    public Iterator<S> iterator() {
        final Iterator<Class<? extends S>> classes = providers().iterator();
        return new Iterator<S>() {
            private S next;

            @Override
            public boolean hasNext() {
                while (next == null && classes.hasNext()) {
                    next = newInstance(classes.next());
                }
                return next != null;
            }

            @Override
            public S next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                S result = next;
                next = null;
                return result;
            }
        };
    }

    /** ServiceRegistry's get and newProvider, looked up once; false when the build has no registry. */
    private static synchronized boolean resolveRegistry() {
        if (!sRegistryResolved) {
            sRegistryResolved = true;
            try {
                Class<?> registry = Class.forName(REGISTRY);
                Method get = registry.getDeclaredMethod("get", Class.class);
                Method newProvider = registry.getDeclaredMethod("newProvider", Class.class);
                get.setAccessible(true);
                newProvider.setAccessible(true);
                sRegistryGet = get;
                sRegistryNewProvider = newProvider;
            } catch (ClassNotFoundException | NoSuchMethodException e) {
                Log.w(TAG, "no service registry in this build", e);
            }
        }
        return sRegistryGet != null;
    }

    @SuppressWarnings("unchecked")
    private List<Class<? extends S>> providers() {
        List<Class<? extends S>> result = new ArrayList<>();
        if (!resolveRegistry()) {
            return result;
        }
        Set<Class<? extends S>> registered;
        try {
            registered = (Set<Class<? extends S>>) sRegistryGet.invoke(null, mService);
        } catch (IllegalAccessException | InvocationTargetException e) {
            Log.e(TAG, "can't read the providers of " + mService.getName(), e);
            return result;
        }
        for (Class<? extends S> provider : registered) {
            if (mAlias == null || matches(provider, mAlias)) {
                result.add(provider);
            }
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private S newInstance(Class<? extends S> provider) {
        try {
            return (S) sRegistryNewProvider.invoke(null, provider);
        } catch (InvocationTargetException e) {
            Log.e(TAG, "can't create " + provider.getName() + " for " + mService.getName(), e.getCause());
            return null;
        } catch (Throwable e) {
            Log.e(TAG, "can't create " + provider.getName() + " for " + mService.getName(), e);
            return null;
        }
    }

    /**
     * Whether the provider is registered under the name, by any of the annotations that name it.
     * Any name member that is set names it; the empty name finds the providers that name none
     * (the default one of a service).
     */
    public static boolean matches(Class<?> provider, String alias) {
        if (alias == null) {
            return false;
        }
        ServiceProvider sp = provider.getAnnotation(ServiceProvider.class);
        if (sp != null && named(alias, sp.alias())) {
            return true;
        }
        ServiceInfo info = provider.getAnnotation(ServiceInfo.class);
        return info != null && named(alias, info.alias(), info.name(), info.id());
    }

    private static boolean named(String alias, String... names) {
        boolean none = true;
        for (String name : names) {
            if (!name.isEmpty() && name.equals(alias)) {
                return true;
            }
            none &= name.isEmpty();
        }
        return none && alias.isEmpty();
    }
}
