// Replacement: the obfuscated name under which some callers use Hummer's invoker base.
package com.didi.hummer.render.component.view;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.pool.ObjectPool;

/**
 * Obfuscated twin of {@link BaseInvoker}: a() is getName, b createInstance, a(...) invoke, the
 * field a the page context (mHummerContext under the context's obfuscated type) and b_3 its object
 * pool (mInstanceManager).
 */
public abstract class b<T> extends BaseInvoker<T> {

    protected com.didi.hummer.context.HummerContext a;

    protected ObjectPool b_3;

    public abstract String a();

    /**
     * The values of the engine behind these invokers are all {@link c}.
     */
    protected abstract T b(JSValue jsValue, Object[] params);

    protected abstract Object a(T instance, String methodName, Object[] params);

    @Override
    public void setHummerContext(HummerContext hummerContext) {
        super.setHummerContext(hummerContext);
        a = hummerContext instanceof com.didi.hummer.context.HummerContext ? (com.didi.hummer.context.HummerContext) hummerContext : null;
        b_3 = mInstanceManager;
    }

    @Override
    public String getName() {
        return a();
    }

    @Override
    protected T createInstance(JSValue jsValue, Object[] params) {
        return b((JSValue) jsValue, params);
    }

    @Override
    protected Object invoke(T instance, String methodName, Object[] params) {
        return a(instance, methodName, params);
    }
}
