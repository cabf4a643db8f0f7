// Replacement for Hummer's invoker base: the native side of one script class. Script calls reach
// it through the JS engine, a host (see the README); subclasses are the generated $$Invoker
// classes.
package com.didi.hummer.render.component.view;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.pool.ObjectPool;

public abstract class BaseInvoker<T> {

    protected HummerContext mHummerContext;
    /**
     * The native objects of the page context, under the ids of their script objects.
     */
    protected ObjectPool mInstanceManager;

    /**
     * The script class name that this invoker serves. Invokers implement it under this name or
     * under the obfuscated a(); each form hands on to the other.
     */
    public String getName() {
        return a();
    }

    public String a() {
        return getName();
    }

    /**
     * The native object behind a new script object jsValue, made from the constructor arguments
     * (obfuscated twin: b).
     */
    @SuppressWarnings("unchecked")
    protected T createInstance(JSValue jsValue, Object[] params) {
        return (T) b(jsValue, params);
    }

    protected Object b(JSValue jsValue, Object[] params) {
        return createInstance(jsValue, params);
    }

    /**
     * Runs methodName on instance (null for static methods) and gives back its result (obfuscated
     * twin: a).
     */
    protected Object invoke(T instance, String methodName, Object[] params) {
        return a(instance, methodName, params);
    }

    protected Object a(T instance, String methodName, Object[] params) {
        return invoke(instance, methodName, params);
    }

    /**
     * Set when the invoker is registered with a page context.
     */
    public void setHummerContext(HummerContext hummerContext) {
        mHummerContext = hummerContext;
        mInstanceManager = hummerContext.getObjectPool();
    }
}
