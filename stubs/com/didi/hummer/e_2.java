// Replacement: the obfuscated name under which some callers use HummerRender.
package com.didi.hummer;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.style.HummerLayout;

/**
 * Obfuscated twin of {@link HummerRender}: a() is getHummerContext, a(callback)
 * setRenderCallback, a(script) render, b(url) renderWithUrl.
 */
public class e_2 extends HummerRender {

    /**
     * Twin of HummerRenderCallback, with the obfuscated context and value types.
     */
    public interface a {
        void a(com.didi.hummer.context.a_2 hummerContext, com.didi.hummer.core.engine.c jsPage);

        void a(Exception e);
    }

    public e_2(HummerLayout container) {
        super(container, HummerConfig.DEFAULT_NAMESPACE);
    }

    public com.didi.hummer.context.a_2 a() {
        return getHummerContext();
    }

    public void a(final a callback) {
        setRenderCallback(new HummerRenderCallback() {
            @Override
            public void onSucceed(HummerContext hummerContext, JSValue jsPage) {
                callback.a((com.didi.hummer.context.a_2) hummerContext, (com.didi.hummer.core.engine.c) jsPage);
            }

            @Override
            public void onFailed(Exception e) {
                callback.a(e);
            }
        });
    }

    public void a(String script) {
        render(script, "");
    }

    public void b(String url) {
        renderWithUrl(url);
    }
}
