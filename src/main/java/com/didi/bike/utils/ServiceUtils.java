/*
 * Looks up implementations of a service type through the foundation SPI. It can return the
 * loader's default instance, every instance, or the instances whose ServiceInfo annotation name
 * equals a given name. It can also return implementation classes from ServiceRegistry without
 * instantiating them. Each call creates a new loader, and nothing is cached here.
 */
package com.didi.bike.utils;

import android.text.TextUtils;

import com.didichuxing.foundation.spi.ServiceLoader;
import com.didichuxing.foundation.spi.ServiceRegistry;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务发现的工具类
 */
public class ServiceUtils {

    /**
     * 获取某个服务
     */
    public static <T> T getService(Class<T> service) {
        // The loader's get() decides which instance is returned.
        ServiceLoader<T> ar = ServiceLoader.load(service);
        return ar.get();
    }

    /**
     * 根据服务名获取某个服务
     * @param servicesName 服务名，为空时返回默认服务
     * @return 第一个匹配的服务，没有则返回 null
     */
    public static <T> T getServiceByName(Class<T> service, String servicesName) {
        // A null or empty name falls back to the default instance instead of matching by
        // annotation.
        if (TextUtils.isEmpty(servicesName)) {
            return getService(service);
        }

        ServiceLoader<T> ar = ServiceLoader.load(service);
        for (T t : ar) {
            // The annotation is read from the runtime class of each loaded instance. Instances
            // without ServiceInfo never match, and the first match in loader order is returned.
            ServiceInfo info = t.getClass().getAnnotation(ServiceInfo.class);
            if (info != null && TextUtils.equals(servicesName, info.name())) {
                return t;
            }
        }

        return null;
    }

    /**
     * 获取多个服务
     * @param servicesName 服务名
     */
    public static <T> Iterable<T> getServicesByName(Class<T> service, String servicesName) {
        // Unlike getServiceByName, an empty name is not mapped to the default; it is compared like
        // any other name. The result is a new list, which is empty when nothing matches.
        ServiceLoader<T> ar = ServiceLoader.load(service);
        List<T> ts = new ArrayList<>();
        for (T t : ar) {
            ServiceInfo info = t.getClass().getAnnotation(ServiceInfo.class);
            if (info != null && TextUtils.equals(servicesName, info.name())) {
                ts.add(t);
            }
        }
        return ts;
    }

    /**
     * 获取所有能够匹配服务
     */
    public static <T> Iterable<T> getServices(Class<T> service) {
        ServiceLoader<T> ar = ServiceLoader.load(service);
        // Copies every instance the loader yields into a new list, keeping loader order.
        List<T> ts = new ArrayList<>();
        for (T t : ar) {
            ts.add(t);
        }
        return ts;
    }

    /**
     * 找到服务类
     * 据服务实现类的注解名，找到服务实现类。Any name its annotations give (name, alias) matches.
     *
     * @param serviceClass The Service Class
     * @param servicesName 注解的名字
     * @param <S> The Service Class generic
     * @return 第一个满足条件的类，如果没有，返回 null
     */
    public static <S> Class<? extends S> findServiceClassByName(Class<S> serviceClass, String servicesName) {
        // Walks the registered classes in registry order and returns the first one that
        // ServiceLoader.matches accepts for the name.
        Iterable<Class<? extends S>> ar = ServiceRegistry.get(serviceClass);
        for (Class<? extends S> cls : ar) {
            if (ServiceLoader.matches(cls, servicesName)) {
                return cls;
            }
        }
        return null;
    }

}
