/*
 * Package-private contract for objects that accept component classes for registration.
 */
package com.didi.bike.base;

interface ComponentContainer {
    /**
     * 注册component类
     */
    void registerComponent(Class<?> componentClass);
}
