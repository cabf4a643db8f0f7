// Replacement: the obfuscated name under which some callers use Hummer's page context.
package com.didi.hummer.context;

import android.content.Context;

import com.didi.hummer.core.engine.b;
import com.didi.hummer.core.engine.c;
import com.didi.hummer.core.engine.base.ICallback;

/**
 * Obfuscated twin of {@link HummerContext}: n is getJsContext, l getJsPage, d evaluateJavaScript,
 * a registerJSFunction, g onDestroy.
 */
public class a_2 extends HummerContext {

    private final b jsContext;

    public a_2(Context context, String namespace, b jsContext) {
        super(context, namespace, jsContext);
        this.jsContext = jsContext;
    }

    public b n() {
        return jsContext;
    }

    /**
     * The rendered page; the values of this context's engine are all {@link c}.
     */
    public c l() {
        return (c) getJsPage();
    }

    public Object d(String script) {
        return evaluateJavaScript(script);
    }

    public void g() {
        onDestroy();
    }

    public void a(String funcName, ICallback callback) {
        registerJSFunction(funcName, callback);
    }

    public void a(c target, String funcName, ICallback callback) {
        registerJSFunction(target, funcName, callback);
    }
}
