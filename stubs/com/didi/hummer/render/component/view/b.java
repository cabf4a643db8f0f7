// Replacement: the obfuscated name under which some callers use Hummer's invoker base.
package com.didi.hummer.render.component.view;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.engine.c;

/**
 * Obfuscated twin of {@link BaseInvoker}: a() is getName, b createInstance, a(...) invoke.
 */
public abstract class b<T> extends BaseInvoker<T> {

    public abstract String a();

    /**
     * The values of the engine behind these invokers are all {@link c}.
     */
    protected abstract T b(c jsValue, Object[] params);

    protected abstract Object a(T instance, String methodName, Object[] params);

    @Override
    public String getName() {
        return a();
    }

    @Override
    protected T createInstance(JSValue jsValue, Object[] params) {
        return b((c) jsValue, params);
    }

    @Override
    protected Object invoke(T instance, String methodName, Object[] params) {
        return a(instance, methodName, params);
    }
}
