// Replacement for Hummer's page renderer: the renderer under its own name; the work is done by
// its obfuscated twin e_2 (see there).
package com.didi.hummer;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.style.HummerLayout;

public class HummerRender extends e_2 {

    /**
     * Told how a page's render ended. Callers implement it under these names or under the
     * obfuscated a/a; each form hands on to the other.
     */
    public interface HummerRenderCallback {
        default void onSucceed(HummerContext hummerContext, JSValue jsPage) {
            a(hummerContext, jsPage);
        }

        default void onFailed(Exception e) {
            a(e);
        }

        default void a(HummerContext hummerContext, JSValue jsPage) {
            onSucceed(hummerContext, jsPage);
        }

        default void a(Exception e) {
            onFailed(e);
        }
    }

    public HummerRender(HummerLayout container, String namespace) {
        super(container, namespace);
    }

    /**
     * devToolsConfig connects the page to a debugger, a host that is not rebuilt.
     */
    public HummerRender(HummerLayout container, String namespace, com.didi.hummer.devtools.a_2 devToolsConfig) {
        this(container, namespace);
    }
}
