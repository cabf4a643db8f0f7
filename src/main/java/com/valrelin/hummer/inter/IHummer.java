package com.valrelin.hummer.inter;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSContext;

/**
 * A view that renders a Hummer page: its Hummer context and JS context, null before rendering.
 */
public interface IHummer {

    HummerContext getHmContext();

    JSContext getJsContext();
}
