/*
 * Base for managers that want implementation classes rather than instances: registerProviders
 * loads every implementation of a service type and passes each runtime class, with its ServiceInfo
 * name, to a Registrar. As in the delegate variant, construction flips a static flag once under
 * the class lock, here through a private method.
 */
package com.didi.sdk.app.manager;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;

/**
 * 委托管理器的基类，负责收集实现了某委托接口的类，可能多个实现类，一般可供进行生命周期通知
 *
 * @param <S> 委托接口，须为服务接口或注解了{@link com.didichuxing.foundation.spi.annotation.ServiceInfo}。
 *
 */
public abstract class AbstractDelegateManager<S> {

    private static Logger logger = LoggerFactory.getLogger("AbstractDelegateManager");

    private static boolean initialized = false;

    public interface Registrar<S> {

        void accept(String serviceName, S instance);
    }

    private static synchronized void ensureInitialized() {
        if (initialized) {
            return;
        }
        initialized = true;
    }

    protected AbstractDelegateManager() {
        ensureInitialized();
    }

    protected void registerProviders(Class<S> serviceType, Registrar<Class<? extends S>> registrar){
        Iterable<? extends S> listDelegate = ServiceLoader.load(serviceType);

        // The loader still creates instances; only their classes reach the registrar, one call per
        // loaded instance.
        for (S s : listDelegate) {
            Class<? extends S> serviceClass = (Class<? extends S>) s.getClass();
            ServiceInfo serviceInfo = serviceClass.getAnnotation(ServiceInfo.class);
            registrar.accept(serviceInfo.name(), (Class<? extends S>) s.getClass());
        }
    }
}
