// Replacement for Hummer's page context: the Android context of one script page, its JS context,
// and the native classes and functions that its script may call. The JS engine behind the JS
// context is a host (see the README); this class only keeps and hands on what the callers register.
package com.didi.hummer.context;

import android.content.Context;
import android.content.ContextWrapper;

import com.didi.hummer.core.engine.JSContext;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.engine.base.ICallback;
import com.didi.hummer.pool.ObjectPool;
import com.didi.hummer.render.component.view.BaseInvoker;

import java.util.LinkedHashMap;
import java.util.Map;

public class HummerContext extends ContextWrapper {

    private final String namespace;
    private final JSContext jsContext;
    private final Map<String, BaseInvoker<?>> invokers = new LinkedHashMap<>();
    private JSValue jsPage;
    private final ObjectPool objectPool = new ObjectPool();

    public HummerContext(Context context, String namespace, JSContext jsContext) {
        super(context);
        this.namespace = namespace;
        this.jsContext = jsContext;
    }

    /**
     * The Android context that this page runs in.
     */
    public Context getContext() {
        return getBaseContext();
    }

    public String getNamespace() {
        return namespace;
    }

    /**
     * The native objects of this page under the ids of their script objects.
     */
    public ObjectPool getObjectPool() {
        return objectPool;
    }

    public JSContext getJsContext() {
        return jsContext;
    }

    /**
     * The page object that the script rendered, once the renderer has handed it on.
     */
    public JSValue getJsPage() {
        return jsPage;
    }

    public void setJsPage(JSValue jsPage) {
        this.jsPage = jsPage;
    }

    /**
     * Makes the native class of the invoker callable from script under the invoker's name; a
     * later invoker of the same name replaces the earlier one.
     */
    public void registerInvoker(BaseInvoker<?> invoker) {
        invoker.setHummerContext(this);
        invokers.put(invoker.getName(), invoker);
    }

    public BaseInvoker<?> getInvoker(String name) {
        return invokers.get(name);
    }

    /**
     * Defines the function at the dotted path funcName (such as "UPPayMethods.call") in the JS
     * context; the objects on the path are those the context already holds.
     */
    public void registerJSFunction(String funcName, ICallback callback) {
        int dot = funcName.lastIndexOf('.');
        JSValue target = jsContext;
        if (dot > 0) {
            for (String part : funcName.substring(0, dot).split("\\.")) {
                target = target.getJSValue(part);
            }
        }
        registerJSFunction(target, funcName.substring(dot + 1), callback);
    }

    /**
     * Defines the function funcName on the script object target.
     */
    public void registerJSFunction(JSValue target, String funcName, ICallback callback) {
        target.set(funcName, callback);
    }

    /**
     * The page is gone: lets go of its native objects, its invokers and its page object.
     */
    public void onDestroy() {
        objectPool.clear();
        invokers.clear();
        jsPage = null;
    }

    public Object evaluateJavaScript(String script) {
        return evaluateJavaScript(script, "");
    }

    public Object evaluateJavaScript(String script, String scriptId) {
        return jsContext.evaluateJavaScript(script, scriptId);
    }
}
