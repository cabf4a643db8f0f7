/*
 * Base for delegate managers: a subclass calls registerDelegates with an interface type, and each
 * implementation the foundation ServiceLoader yields is passed to a Registrar with the name from
 * its ServiceInfo annotation. Building any manager flips a static flag once, under the class lock.
 */
package com.didi.sdk.app.delegate;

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

    public static synchronized void ensureInitialized() {
        if (initialized) {
            return;
        }
        initialized = true;
    }

    protected AbstractDelegateManager() {
        ensureInitialized();
    }

    protected void registerDelegates(Class<S> serviceType, Registrar<S> registrar){
        Iterable<? extends S> listDelegate = ServiceLoader.load(serviceType);

        // One accept call per loaded implementation, in the order the loader yields them; the name
        // is read from the runtime class's annotation, not from the interface's.
        for (S s : listDelegate) {
            Class<? extends S> serviceClass = (Class<? extends S>) s.getClass();
            ServiceInfo serviceInfo = serviceClass.getAnnotation(ServiceInfo.class);
            registrar.accept(serviceInfo.name(), s);
        }
    }
}
