/*
 * Chooses and caches implementations of AmmoxService subtypes. loadService asks the SPI
 * ServiceLoader for every implementation of an interface, checks each annotated priority, keeps
 * the highest and initializes it with the application context. getService caches that result by
 * class name, while getNewService bypasses the cache. An Application must come from the
 * ContextProvider lookup in the constructor or from setApplication before loadService or
 * scanServices runs, or they throw. scanServices runs the same selection on every collected class
 * so bad registrations fail early.
 */
package com.didi.bike.ammox;

import android.app.Application;

import com.didi.bike.ammox.loader.ServiceCollectorLoader;
import com.didi.bike.ammox.tech.context.ContextProvider;
import com.didi.commoninterfacelib.ServiceProviderManager;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 管理{@link AmmoxService}：按@ServiceProvider中的优先级选取服务实现并缓存
 *
 * @see AmmoxService
 */
public class AmmoxServiceManager {
    /**
     * Filled only by getService, keyed by the service interface's getName().
     */
    private Map<String, AmmoxService> servicesByName;
    private Map<Class<? extends AmmoxService>, AmmoxService> servicesByClass;
    /**
     * Null until the constructor finds it or setApplication sets it; loadService and
     * validateService throw IllegalStateException while it is null.
     */
    private Application application = null;

    private AmmoxServiceManager() {
        servicesByName = new HashMap<>();
        servicesByClass = new HashMap<>();
        // Lookup failures are printed and swallowed, which leaves application null, so it must
        // then be injected through setApplication.
        try {
            ContextProvider contextProvider = ServiceProviderManager.getInstance().getComponent(ContextProvider.class);
            if (contextProvider != null) application = contextProvider.getContext();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and JVM class
     * initialization ensures it is constructed once even under concurrent calls.
     */
    private static class SingletonHolder {
        private static AmmoxServiceManager instance = new AmmoxServiceManager();
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    @SuppressWarnings("unchecked")
    public void scanServices(String... packageNames) {
        List<Class> services = ServiceCollectorLoader.collectServices(packageNames);
        for (Class service : services) {
            Class clazz = AmmoxService.class;
            // A class that is not an AmmoxService aborts the whole scan with a RuntimeException,
            // and so does the first one that fails validation.
            if (clazz.isAssignableFrom(service)) {
                validateService(service);
            } else {
                throw new RuntimeException(service.getCanonicalName() + " 必须继承自 AmmoxService");
            }
        }
    }

    public static AmmoxServiceManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * A new, uncached instance of the chosen implementation on every call.
     */
    public <T extends AmmoxService> T getNewService(Class<T> serviceClass) {
        return loadService(serviceClass);
    }

    /**
     * Synchronized, so concurrent callers for the same interface share one cached object, and a
     * repeat call returns it without asking the loader again.
     */
    public synchronized <T extends AmmoxService> T getService(Class<T> serviceClass) {
        if (serviceClass == null) throw new RuntimeException("serviceType 不能为空！");
        if (servicesByClass.containsKey(serviceClass)) {
            return (T) servicesByClass.get(serviceClass);
        }
        String className = serviceClass.getName();
        if (servicesByName.containsKey(className)) {
            return (T) servicesByName.get(className);
        }
        // If loading throws, nothing is put in the cache, so the next call tries again.
        T service = loadService(serviceClass);
        servicesByName.put(className, service);
        return service;
    }

    /**
     * 选出优先级最高的服务实现，并用application context初始化
     *
     * @param serviceClass
     */
    public synchronized <T extends AmmoxService> T loadService(Class<T> serviceClass) {
        if (application == null) {
            throw new IllegalStateException("需提前为AmmoxServiceManager先注入context");
        }
        if (serviceClass == null) throw new RuntimeException("serviceType 不能为空!");
        // Starting below every legal priority means the first implementation is always taken. The
        // strict < keeps the earlier of two equal priorities. For example, implementations at 2
        // and 8 yield the one at 8.
        int maxPriority = Integer.MIN_VALUE;
        AmmoxService ammoxService = null;
        for (AmmoxService serviceImpl : com.didichuxing.foundation.spi.ServiceLoader.load(serviceClass)) {
            // An implementation with an unlisted priority throws here, even when another valid one
            // would have won.
            checkPriority(serviceImpl.getClass());
            int curPriority = priorityOf(serviceImpl.getClass());
            if (maxPriority < curPriority) {
                ammoxService = serviceImpl;
                maxPriority = curPriority;
            }
        }
        if (ammoxService == null) {
            throw new RuntimeException(serviceClass.getCanonicalName() + " 为找到当前接口的服务实现类");
        }
        // Only the winner is initialized, through init2, which by default forwards to init and
        // then to attachContext.
        ammoxService.init2(application.getApplicationContext());
        return (T) ammoxService;
    }

    /**
     * Allowed priorities are 2, 4, 8, 16 and 32. Anything else throws, so does a missing priority.
     */
    private void checkPriority(Class<?> implClass) {
        int p = priorityOf(implClass);
        if (p == 2
                || p == 4
                || p == 8
                || p == 16
                || p == 32) {

        } else {
            throw new IllegalStateException("serviceImpl（" + implClass.getCanonicalName() + "） @ServiceProvider中的优先级必须用AmmoxService提供的类型 ");
        }
    }

    /**
     * The priority given by @ServiceProvider or @ServiceInfo (priority, value or api).
     */
    private static int priorityOf(Class<?> implClass) {
        ServiceProvider provider = implClass.getAnnotation(ServiceProvider.class);
        ServiceInfo info = implClass.getAnnotation(ServiceInfo.class);
        // A missing @ServiceProvider counts as 0. When @ServiceInfo is present, the largest of the
        // four values wins: for example, provider priority 8 with info values 0, 0 and 16 gives
        // 16.
        int p = provider == null ? 0 : provider.priority();
        return info == null ? p : Math.max(p, Math.max(info.priority(), Math.max(info.value(), info.api())));
    }

    /**
     * Uses the same selection as loadService but never calls init2, so it only proves that an
     * implementation exists and that every priority is allowed.
     */
    private <T extends AmmoxService> void validateService(Class<T> serviceClass) {
        if (application == null) {
            throw new IllegalStateException("需提前为AmmoxServiceManager先注入context");
        }
        if (serviceClass == null) throw new RuntimeException("serviceType 不能为空!");
        int maxPriority = Integer.MIN_VALUE;
        AmmoxService ammoxService = null;
        for (AmmoxService serviceImpl : com.didichuxing.foundation.spi.ServiceLoader.load(serviceClass)) {
            checkPriority(serviceImpl.getClass());
            int curPriority = priorityOf(serviceImpl.getClass());
            if (maxPriority < curPriority) {
                ammoxService = serviceImpl;
                maxPriority = curPriority;
            }
        }
        if (ammoxService == null) {
            throw new RuntimeException(serviceClass.getCanonicalName() + " 为找到当前接口的服务实现类");
        }
    }
}
